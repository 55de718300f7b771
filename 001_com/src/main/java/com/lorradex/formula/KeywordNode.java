/*
 * Constant node for the literals true, false and null, matched case-insensitively; the constructor
 * stores Boolean true, Boolean false or null, and evaluate returns that value unchanged.
 */
package com.lorradex.formula;

import com.lorradex.kind.ResultKind;
import com.lorradex.kind.NodeKind;
import com.lorradex.node.ExpressionNode;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：关键字节点
 * 关键字：true,false,null
 */
@Metadata({0, 1, 263, 45})
public class KeywordNode implements ExpressionNode {

    public final Object value;

    // Any other text, such as "yes", throws IllegalArgumentException; a null argument throws
    // NullPointerException from equalsIgnoreCase.
    public KeywordNode(String value) {

        if (value.equalsIgnoreCase("true")) {
            this.value = true;
            return;
        }
        if (value.equalsIgnoreCase("false")) {
            this.value = false;
            return;
        }
        if (value.equalsIgnoreCase("null")) {
            this.value = null;
            return;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public Object evaluate(Map<String, JSONObject> jsonObjMap) {
        return value;
    }

    @Override
    public String toExpression() {
        // Booleans print in lowercase, so "TRUE" in the source comes back as true, while null
        // prints as NULL.
        return value != null ? value.toString() : "NULL";
    }

    @Override
    public String toString() {
        // Unlike toExpression, this gives a debug form rather than expression text.
        return "KeywordNode [keywordValue=" + value + "]";
    }

    @Override
    public ResultKind getKind() {
        return NodeKind.CONSTANT;
    }

}
