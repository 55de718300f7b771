/*
 * Addition node that also concatenates: it returns null if either side is null. If either side is
 * a String, it returns the joined text built in a per-thread StringBuilder; otherwise it adds both
 * values as Numbers.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.math.NumberAddition;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：加法
 */
@Metadata({0, 1, 263, 47})
public class PlusOperator extends BinaryOperator {

    // One StringBuilder per thread, reused across evaluations so that each concatenation does not
    // allocate a new builder.
    public static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<StringBuilder>() {
        @Override
        public StringBuilder initialValue() {
            return newBuilder();
        }

        public StringBuilder newBuilder() {
            return new StringBuilder();
        }
    };


    public PlusOperator() {
        super(OperatorType.PLUS);
    }

    @Override
    public Object evaluate(Map<String,JSONObject> jsonObjMap){
        Object obj1= leftOperand.evaluate(jsonObjMap);
        if (obj1==null){
            return null;
        }
        Object obj2=rightOperand.evaluate(jsonObjMap);
        if (obj2==null){
            return null;
        }

        // 任一操作数为字符串时做字符串拼接
        if (obj1 instanceof String || obj2 instanceof String) {
            final StringBuilder builder = builderCache.get();
            // append uses String.valueOf, so 'a' + 1 gives "a1" and 'a' + true gives "atrue".
            builder.append(obj1).append(obj2);
            String result = builder.toString();
            // Setting the length to zero empties the shared builder so the next concatenation on
            // this thread starts empty; without it, old text would be prefixed.
            builder.setLength(0);
            return result;
        } else {
            return NumberAddition.add((Number) obj1,(Number)obj2);
        }
    }

}
