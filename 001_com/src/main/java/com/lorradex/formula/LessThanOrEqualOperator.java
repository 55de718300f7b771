/*
 * Less-or-equal node built on NumberComparator.greaterThan: it applies the usual null
 * short-circuit, then negates the greater-than result.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.math.NumberComparator;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：小于等于
 */
@Metadata({0, 1, 263, 134})
public class LessThanOrEqualOperator extends BinaryOperator{

    public LessThanOrEqualOperator() {
        super(OperatorType.LT_EQ);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> jsonObjMap){
        Object obj1 =leftOperand.evaluate(jsonObjMap);
        if (obj1==null){
            return null;
        }
        Object obj2=rightOperand.evaluate(jsonObjMap);
        if (obj2==null){
            return null;
        }
        // 小于等于 即 不大于
        return !(boolean)NumberComparator.greaterThan(obj1,(Number)obj2);
    }

}
