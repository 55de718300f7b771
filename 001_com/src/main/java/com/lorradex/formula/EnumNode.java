/*
 * Leaf node that carries an EnumKind token for its text and its kind; it cannot be evaluated.
 */
package com.lorradex.formula;

import com.lorradex.kind.EnumKind;
import com.lorradex.kind.ResultKind;
import com.lorradex.node.ExpressionNode;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：枚举节点，不可求值
 */
@Metadata({0, 1, 263, 132})
public class EnumNode implements ExpressionNode {

    public EnumKind type;

    public EnumNode(EnumKind type) {
        this.type = type;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> jsonObjMap) {
        // Any evaluate call fails, so an EnumNode must not remain in a tree that gets evaluated.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toExpression() {
        return type.getText();
    }

    @Override
    public String toString() {
        return toExpression();
    }

    @Override
    public ResultKind getKind() {
        // The EnumKind itself is returned as the ResultKind, so callers can tell enum tokens apart
        // by kind.
        return type;
    }

}
