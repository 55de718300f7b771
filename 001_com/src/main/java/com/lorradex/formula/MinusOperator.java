/*
 * Subtraction node: the left side is evaluated first, and a null there returns null without
 * touching the right side; a null right side also returns null.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.math.NumberSubtraction;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：减法
 */
@Metadata({0, 1, 263, 168})
public class MinusOperator extends BinaryOperator {

    public MinusOperator() {
        super(OperatorType.MINUS);
    }

    @Override
    public Object evaluate(Map<String,JSONObject> jsonObjMap){
        Object obj1=leftOperand.evaluate(jsonObjMap);
        if (obj1==null){
            return null;
        }
        Object obj2=rightOperand.evaluate(jsonObjMap);
        if (obj2==null){
            return null;
        }
        // Both operands are cast to Number before NumberSubtraction.subtract, so a String operand
        // throws ClassCastException.
        return NumberSubtraction.subtract((Number) obj1,(Number)obj2);
    }

}
