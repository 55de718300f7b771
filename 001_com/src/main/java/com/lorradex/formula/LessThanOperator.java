/*
 * Less-than node: evaluates left, evaluates right only if left is non-null, returns null on either
 * null, and otherwise calls NumberRelation.lessThan with the right side cast to Number.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.math.NumberRelation;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：小于
 */
@Metadata({0, 1, 263, 40})
public class LessThanOperator extends BinaryOperator{

    public LessThanOperator() {
        super(OperatorType.LT);
    }

    @Override
    public Object evaluate(Map<String,JSONObject> jsonObjMap){
        Object obj1 =leftOperand.evaluate(jsonObjMap);
        if (obj1==null){
            return null;
        }
        Object obj2=rightOperand.evaluate(jsonObjMap);
        if (obj2==null){
            return null;
        }
        // A right operand that is not a Number throws ClassCastException.
        return NumberRelation.lessThan(obj1,(Number)obj2);
    }
}
