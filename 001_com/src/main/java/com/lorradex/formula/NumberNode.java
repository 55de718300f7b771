/*
 * Numeric literal node: the constructor parses the source text once into an Integer, Long, Float
 * or Double, and evaluate returns that same Number.
 */
package com.lorradex.formula;

import com.lorradex.kind.ResultKind;
import com.lorradex.kind.NodeKind;
import com.lorradex.node.ExpressionNode;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：数字节点
 */
@Metadata({0, 1, 263, 123})
public class NumberNode implements ExpressionNode {

    public Number value;

    // Text without a dot becomes an Integer, or a Long when it overflows int; for example
    // "3000000000" becomes a Long. A value beyond long range throws NumberFormatException.
    public NumberNode(String value) {
        if (value.indexOf('.') < 0) {
            try {
                this.value = Integer.valueOf(value);
            } catch (NumberFormatException ignored) {
                this.value = Long.valueOf(value);
            }
            return;
        }
        // Text with a dot becomes a Float, so "0.1" is stored as a float; only values that
        // overflow float to infinity, such as "1.0e39", switch to Double.
        this.value = Float.valueOf(value);
        // 超出 float 范围时改用 double
        if (Float.isInfinite(this.value.floatValue())) {
            this.value = Double.valueOf(value);
            return;
        }
    }

    @Override
    public Object evaluate(Map<String, JSONObject> jsonObjMap) {
        return value;
    }

    @Override
    public String toExpression() {
        return value.toString();
    }

    @Override
    public String toString() {
        return toExpression();
    }

    @Override
    public ResultKind getKind() {
        return NodeKind.NUMBER;
    }

}
