/*
 * Logical AND node: evaluates the left operand, converts it with Truthiness.isTrue, and evaluates
 * the right operand only when the left is true, returning a Boolean.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.util.Truthiness;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：且运算符
 */
@Metadata({0, 1, 263, 20})
public class AndOperator extends BinaryOperator {

    public AndOperator() {
        super(OperatorType.DOUBLE_AMP);
    }

    @Override
    public Object evaluate(Map<String,JSONObject> jsonObjMap){
        // 短路求值：左侧为假时不再计算右侧
        return Truthiness.isTrue(leftOperand.evaluate(jsonObjMap)) && Truthiness.isTrue(rightOperand.evaluate(jsonObjMap));
    }

    @Override
    public String toString() {
        // Uses the inherited infix form: left text, the DOUBLE_AMP operator text, then right text.
        return toExpression();
    }

}
