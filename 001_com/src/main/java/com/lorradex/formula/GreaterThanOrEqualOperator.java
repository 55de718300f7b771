/*
 * Greater-or-equal node built on NumberRelation.lessThan: after the same null short-circuit as the
 * other comparisons, it negates the less-than result.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.math.NumberRelation;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：大于等于
 */
@Metadata({0, 1, 263, 38})
public class GreaterThanOrEqualOperator extends BinaryOperator{

    public GreaterThanOrEqualOperator() {
        super(OperatorType.GT_EQ);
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
        // 大于等于 即 不小于
        return !(boolean) NumberRelation.lessThan(obj1,(Number)obj2);
    }
}
