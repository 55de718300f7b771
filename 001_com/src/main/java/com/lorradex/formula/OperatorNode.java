/*
 * Placeholder node for an operator token: it keeps the OperatorType for its text and its kind, but
 * it cannot be evaluated.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.kind.ResultKind;
import com.lorradex.node.ExpressionNode;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：运算符节点，不可求值
 */
@Metadata({0, 1, 263, 95})
public class OperatorNode implements ExpressionNode {

    // getKind returns this directly, so the OperatorType also serves as the node's ResultKind.
    public final OperatorType operatorType;

    public OperatorNode(OperatorType operatorType) {
        this.operatorType = operatorType;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> jsonObjMap) {
        // Evaluating throws UnsupportedOperationException, so this node must be replaced before
        // its tree is evaluated.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toExpression() {
        return operatorType.getText();
    }

    @Override
    public String toString() {
        return toExpression();
    }

    @Override
    public ResultKind getKind() {
        return operatorType;
    }

}
