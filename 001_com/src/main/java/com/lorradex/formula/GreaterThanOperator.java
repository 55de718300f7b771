/*
 * Greater-than node: evaluates left then right, returns null if either is null, and otherwise
 * passes the left value and the right value cast to Number to NumberComparator.greaterThan.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.math.NumberComparator;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：大于
 */
@Metadata({0, 1, 263, 83})
public class GreaterThanOperator extends BinaryOperator {

    public GreaterThanOperator() {
        super(OperatorType.GT);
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
        // Only the right operand is cast here; a right value that is not a Number throws
        // ClassCastException.
        return NumberComparator.greaterThan(obj1,(Number) obj2);
    }

}
