/*
 * Abstract base for two-operand nodes: it holds the left and right subtrees and the operator type,
 * and renders them in infix order. Subclasses supply evaluate. Both operands must be set through
 * the setters before evaluate or toExpression is called, because neither method checks for null.
 */
package com.lorradex.formula;

import com.lorradex.kind.OperatorType;
import com.lorradex.kind.ResultKind;
import com.lorradex.kind.NodeKind;
import com.lorradex.node.ExpressionNode;
import com.lorradex.meta.Metadata;

/**
 * 描述：二元运算符抽象类
 */
@Metadata({0, 1, 263, 231})
public abstract class BinaryOperator implements ExpressionNode {

    // Public and null until setLeftOperand is called, so the caller building the tree must fill
    // both operands.
    public ExpressionNode leftOperand;
    public ExpressionNode rightOperand;
    public OperatorType operatorType;

    public BinaryOperator(OperatorType operatorType) {
        this.operatorType = operatorType;
    }

    public void setLeftOperand(ExpressionNode leftOperand) {
        this.leftOperand = leftOperand;
    }

    public void setRightOperand(ExpressionNode rightOperand) {
        this.rightOperand = rightOperand;
    }

    @Override
    public String toString() {
        return toExpression();
    }

    @Override
    public ResultKind getKind() {
        return NodeKind.OPERATOR_RESULT;
    }

    @Override
    public String toExpression() {
        // 形如 "leftOperand operator rightOperand"
        // 通常用于语法树的中序遍历，输出表达式的字符串表示
        String s = leftOperand.toExpression() + operatorType.getText() + rightOperand.toExpression();
        return s;
    }

}
