/*
 * Inequality node that negates every outcome of EqualOperator: both sides are always evaluated,
 * two nulls give false, one null gives true, Numbers go through NumberEquality, and other values
 * go through equals.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.math.NumberEquality;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * @noinspection ALL
 * 描述：不等于
 */
@Metadata({0, 1, 263, 135})
public class NotEqualOperator extends BinaryOperator {

    public NotEqualOperator() {
        super(OperatorType.NOT_EQ);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> jsonObjMap){
        Object obj1 = leftOperand.evaluate(jsonObjMap);
        Object obj2 = rightOperand.evaluate(jsonObjMap);
        // 特殊处理 null == null
        if (obj1 == null && obj2 == null) {
            // Two nulls count as equal, so they are not unequal and the result is false.
            return false;
        }
        if (obj1 == null && obj2 != null) {
            return true;
        }
        if (obj1 != null && obj2 == null) {
            return true;
        }
        if (obj1 instanceof Number && obj2 instanceof Number) {
            // Integer 2 and Double 2.0 are compared by NumberEquality rather than by equals, which
            // would call them different.
            return !NumberEquality.isEqual((Number) obj1, (Number) obj2);
        }
        return !obj1.equals(obj2);
    }
}
