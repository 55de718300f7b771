/*
 * Function call node: evaluates each argument against the same JSON map, records the name and
 * values in a fresh FunctionContext, then looks up the function by name in FunctionRegistry and
 * invokes it with the "default_key" JSON object and the values. toExpression renders
 * name(arg1,arg2,) with a comma after every argument. setArguments must be called before evaluate.
 */
package com.lorradex.formula;

import com.lorradex.kind.FunctionKind;
import com.lorradex.kind.ResultKind;
import com.lorradex.context.FunctionContext;
import com.lorradex.function.FunctionRegistry;
import com.lorradex.node.ExpressionNode;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：方法调用
 */
@Metadata({0, 1, 263, 140})
public class FunctionCallNode implements ExpressionNode {

    public ExpressionNode[] arguments;
    public boolean cacheable;
    // Replaced on every evaluate call, so it holds only the name and argument values of the most
    // recent call.
    public FunctionContext context;
    public String functionName;

    public FunctionCallNode(String functionName) {
        this.functionName = functionName;
    }

    public void setArguments(ExpressionNode[] arguments) {
        this.arguments = arguments;
    }

    @Override
    public String toExpression() {
        // 形如 "functionName(argument1,argument2,argument3,)"
        StringBuilder s = new StringBuilder();
        s.append(functionName);
        s.append("(");
        if (arguments != null && arguments.length > 0) {
            for (int i = 0; i < arguments.length; i++) {
                s.append(arguments[i].toExpression()).append(",");
            }
        }
        s.append(")");
        return s.toString();
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> jsonObjMap) {
        context = new FunctionContext();
        context.setName(functionName);
        // arguments must be non-null here; an empty array gives a zero-length values array.
        Object[] values = new Object[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            ExpressionNode argument = arguments[i];
            // A null argument slot is skipped, which leaves null in values at that index.
            if (argument != null) {
                Object o = argument.evaluate(jsonObjMap);
                values[i] = o;
            }
        }
        // 参数
        context.setArguments(values);
        // 函数
        Object o = FunctionRegistry.get(functionName).invoke(jsonObjMap.get("default_key"), values);
        return o;
    }

    @Override
    public ResultKind getKind() {
        return FunctionKind.METHOD;
    }

}
