/*
 * Conditional node: evaluates the condition, reduces it to a boolean with its own truthiness
 * rules, then evaluates and returns only the chosen branch. The three parts are set through the
 * ConditionalNode setters, and all three must be set before evaluate or toExpression is called.
 * The result kind is OPERATOR_RESULT whatever the branches return.
 */
package com.lorradex.formula;

import com.lorradex.kind.ResultKind;
import com.lorradex.kind.NodeKind;
import com.lorradex.node.ConditionalNode;
import com.lorradex.node.ExpressionNode;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：三元运算符
 */
@Metadata({0, 1, 263, 16})
public class TernaryOperator implements ConditionalNode {

    public ExpressionNode condition;
    public ExpressionNode trueBranch;
    public ExpressionNode falseBranch;

	@Override
	public Object evaluate(Map<String,JSONObject> jsonObjMap) {
        Object object1 = condition.evaluate(jsonObjMap);
        // Only one branch is evaluated, so function calls and errors in the other branch never
        // run.
        boolean choice = isTruthy(object1);
        if (!choice) {
            Object object2 = falseBranch.evaluate(jsonObjMap);
            return object2;
        } else {
            Object object2 = trueBranch.evaluate(jsonObjMap);
            return object2;
        }
	}

    @Override
	public void setCondition(ExpressionNode condition) {
	    this.condition = condition;
	}

    @Override
	public void setThenBranch(ExpressionNode thenBranch) {
        this.trueBranch = thenBranch;
	}

	@Override
	public void setElseBranch(ExpressionNode elseBranch) {
        this.falseBranch = elseBranch;
	}
	
	@Override
	public String toString() {
		return toExpression();
	}

    @Override
	public String toExpression() {
		// Renders cond?then:else with no parentheses or spaces added.
		return condition.toExpression() + "?" + trueBranch.toExpression() + ":" + falseBranch.toExpression();
	}

    // Null, an empty string, false and numeric zero are falsy; any other String, Boolean or Number
    // is truthy, and every other type, such as a JSONObject, counts as false. For example, "0" is
    // truthy, 0.0 is falsy and NaN is truthy.
    private boolean isTruthy(Object object) {
		if (object == null) {
            return false;
        }
        if (object instanceof String) {
            return !((String) object).isEmpty();
        }
        if (object instanceof Boolean) {
            return ((Boolean) object);
        }
        if (object instanceof Number) {
            return ((Number) object).doubleValue() != 0;
        }
        return false;
	}

    @Override
	public ResultKind getKind() {
		return NodeKind.OPERATOR_RESULT;
	}

}
