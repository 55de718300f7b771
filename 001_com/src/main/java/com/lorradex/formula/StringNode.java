/*
 * String literal node: stores the text as given and returns it unchanged from evaluate.
 */
package com.lorradex.formula;

import com.lorradex.kind.ResultKind;
import com.lorradex.kind.NodeKind;
import com.lorradex.node.ExpressionNode;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：字符串节点
 * ‘字符串节点’
 */
@Metadata({0, 1, 263, 167})
public class StringNode implements ExpressionNode {

    public final String text;

    public StringNode(String literals) {
        this.text = literals;
    }

    @Override
    public Object evaluate(Map<String,JSONObject> jsonObjMap) {
        return text;
    }

    @Override
    public String toExpression(){
        // Wraps the text in single quotes, so abc prints as 'abc', while evaluate returns the text
        // without the quotes.
        return "'" + text + "'";
    }

    @Override
    public String toString() {
        return toExpression();
    }

    @Override
    public ResultKind getKind() {
        return NodeKind.STRING;
    }

}
