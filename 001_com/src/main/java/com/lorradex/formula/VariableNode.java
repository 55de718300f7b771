/*
 * Variable node that reads a dotted path such as a.b[0].c from the JSON object stored under
 * "default_key". resolvePath splits the path on dots, and resolveSegments walks one segment per
 * recursion step: it indexes into a JSONArray for bracketed segments and parses string values as
 * JSON when the path continues. Missing keys, bad indexes and non-object values along the way give
 * null, and JSONObject.NULL at the end becomes Java null.
 */
package com.lorradex.formula;

import android.text.TextUtils;

import com.lorradex.kind.ResultKind;
import com.lorradex.kind.NodeKind;
import com.lorradex.node.ExpressionNode;
import com.lorradex.meta.Metadata;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：变量节点
 */
@Metadata({0, 1, 263, 39})
public class VariableNode implements ExpressionNode {

    public final String path;

    public VariableNode(String literals) {
        this.path = literals;
    }

    @Override
    public Object evaluate(Map<String, JSONObject> jsonObjMap) {
        // A null or empty map means there is no data, so null is returned before any path work.
        if (jsonObjMap == null || jsonObjMap.size() <= 0) {
            return null;
        }
        JSONObject jsonObject = jsonObjMap.get("default_key");
        Object o = resolvePath(path, jsonObject);
        if (o == JSONObject.NULL) {
            return null;
        }
        return o;
    }

    @Override
    public String toExpression() {
        return path;
    }

    @Override
    public String toString() {
        return "VariableNode [literals=" + path + "]";
    }

    @Override
    public ResultKind getKind() {
        return NodeKind.VARIABLE;
    }

    public Object resolvePath(String path, JSONObject jsonrNode) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // 路径形如 a.b[0].c
        final String[] paths = path.split("\\.");
        return resolveSegments(paths, 0, jsonrNode);
    }

    private Object resolveSegments(String[] segments, int index, JSONObject jsonrNode) {
        // Ends with null when the segments run out or the current object is null.
        if (segments == null || segments.length <= 0 || index >= segments.length || jsonrNode == null) {
            return null;
        }
        String name = segments[index];
        int beginIndex = name.indexOf("[");
        int endIndex = name.indexOf("]");
        Object value;
        // A segment with no brackets, or with ] before [, is treated as a plain key.
        if (beginIndex < 0 || endIndex < 0 || beginIndex > endIndex) {
            value = jsonrNode.opt(name);
        } else {
            String key = name.substring(0, beginIndex);
            // The text between the first [ and the first ] must be an integer: items[2] reads key
            // items and then index 2, while items[x] returns null.
            String indexStr = name.substring(beginIndex + 1, endIndex);
            int intIndex;
            try {
                intIndex = Integer.parseInt(indexStr);
            } catch (NumberFormatException e) {
                return null;
            }
            value = null;
            // If the key does not hold a JSONArray, or the index is out of range, value stays
            // null.
            Object temp = jsonrNode.opt(key);
            if (temp instanceof JSONArray) {
                value = ((JSONArray) temp).opt(intIndex);
            }
        }
        // 当前已经是最后一个了
        if (index == segments.length - 1) {
            return value;
        }
        // json 可能是字符串也可能是 JSONObject
        if (value instanceof String) {
            try {
                JSONObject _json = new JSONObject((String) value);
                return resolveSegments(segments, index + 1, _json);
            } catch (JSONException e) {
                return null;
            }
        } else if (value instanceof JSONObject) {
            return resolveSegments(segments, index + 1, (JSONObject) value);
        } else {
            return null;
        }
    }

}
