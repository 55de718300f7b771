/*
 * Modulo node: returns null if either operand evaluates to null, and otherwise casts both to
 * Number and returns NumberMath.mod of left by right.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.math.NumberMath;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：取模
 */
@Metadata({0, 1, 263, 121})
public class ModOperator extends BinaryOperator {

    public ModOperator() {
        super(OperatorType.MOD);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> jsonObjMap) {
        Object obj1 =leftOperand.evaluate(jsonObjMap);
        if (obj1==null){
            return null;
        }
        Object obj2=rightOperand.evaluate(jsonObjMap);
        if (obj2==null){
            return null;
        }
        // The right side is evaluated only when the left is non-null; values that are not numbers
        // throw ClassCastException.
        return NumberMath.mod((Number) obj1,(Number)obj2);
    }

}
