/*
 * Turns expression text into a BooleanExpression tree by recursive descent, with OR binding
 * loosest, then AND, then NOT, and parentheses grouping. Each parse method reads tokens from the
 * shared tokenizer and leaves one IndexedBooleanExpression on the shared stack for what it
 * consumed. An operator first pushes a marker holding the tokenizer's character count, then pops
 * it once its operands are built. The tokenizer, stack and current token are static, so parse and
 * getStack both lock the class.
 */
package com.alnora.cs.rules;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * This class builds a BooleanExpression tree representation of a
 * string that embodies a boolean expression.
 *
 * This parser also allows the expressions like
 * <pre>            Site10 AND "Site 10" AND site10 </pre>
 * to be parsed.
 */
public class BooleanExpressionParser {

    private static final ExpressionTokenizer tokenizer = new ExpressionTokenizer();
    private static final Stack stack = new Stack();
    /**
     * The token under examination; advance replaces it, and "" means the input is used up.
     */
    private static String currentToken = null;

    /**
     * Parses a boolean expression to produce a boolean
     * expression tree. The parser is synchronized, since it
     * shares a single tokenizer and stack.
     */
    synchronized public static BooleanExpression parse(String expression) {

        if (expression == null) {
        	throw new NullPointerException("null expression given");
        }

        ExpressionTokenizer.resetWith(tokenizer, expression);
        stack.clear();

        try {

            parseExpression();

            // The lone stack entry is unwrapped, and the tree beneath it holds no index wrappers,
            // since every builder unwraps its operands too.
            return( (IndexedBooleanExpression)stack.pop() ).getExpression();

        } catch (IllegalArgumentException e) {

            // Also catches PatternSyntaxException from a bad regex term, since it extends
            // IllegalArgumentException, and appends the count of raw tokens read plus a dump of
            // the stack.
            throw new IllegalArgumentException(
                e.getMessage() + " (" +
                ExpressionTokenizer.tokenCountOf(tokenizer) + " token(s) in).\n" +
                describeStack());
        } catch (EmptyStackException e) {

            throw new IllegalArgumentException("Invalid expression - empty stack.");
        }
    }

    private static void advance() {
        currentToken = ExpressionTokenizer.readTokenOf(tokenizer);
    }

    private static void parseExpression() {

        advance();

        parseOr();

        // A leftover token means trailing input, e.g. "a b" parses a and stops at "b".
        if (!currentToken.equals("")) {
            throw new IllegalArgumentException(
                "Not expecting '" + currentToken + "' after a valid expression");
        }

        if (stack.size() != 1) {
            throw new IllegalArgumentException("Invaild expression");
        }
    }

    private static void parseOr() {

        parseAnd();

        // The loop makes OR left-associative: "a OR b OR c" folds to OR(OR(a, b), c), because each
        // pass combines the result so far with the next AND-level operand.
        while (currentToken.equals("OR")) {

            stack.push(new IndexedBooleanExpression(
                "OR", ExpressionTokenizer.charCountOf(tokenizer)));

            advance();

            parseAnd();

            // The stack now holds left, marker and right from bottom to top, so they come off in
            // reverse; the new node takes the right operand's index.
            IndexedBooleanExpression rightOp =
                (IndexedBooleanExpression)stack.pop();
            stack.pop(); // ignore the marker
            IndexedBooleanExpression leftOp =
                (IndexedBooleanExpression)stack.pop();
            stack.push(
                new IndexedBooleanExpression(
                    new ORExpression(
                        leftOp.getExpression(), rightOp.getExpression()),
                    rightOp.getIndex()));
        }
    }

    private static void parseAnd() {

        parseNot();

        // Same folding as parseOr one level tighter, so "a OR b AND c" yields OR(a, AND(b, c)).
        while (currentToken.equals("AND")) {

            stack.push(new IndexedBooleanExpression(
                "AND", ExpressionTokenizer.charCountOf(tokenizer)));

            advance();

            parseNot();

            IndexedBooleanExpression rightOp =
                (IndexedBooleanExpression)stack.pop();
            stack.pop(); // ignore the marker
            IndexedBooleanExpression leftOp =
                (IndexedBooleanExpression)stack.pop();
            stack.push(
                new IndexedBooleanExpression(
                    new ANDExpression(
                        leftOp.getExpression(), rightOp.getExpression()),
                    rightOp.getIndex()));
        }
    }

    private static void parseNot() {

        if (currentToken.equals("NOT")) {

            stack.push(new IndexedBooleanExpression(
                "NOT", ExpressionTokenizer.charCountOf(tokenizer)));

            advance();

            // Recursion rather than a loop lets NOT repeat, so "NOT NOT a" gives NOT(NOT(a)),
            // keeping the operand's index.
            parseNot();

            IndexedBooleanExpression operand =
                (IndexedBooleanExpression)stack.pop();
            IndexedBooleanExpression notExp =
                new IndexedBooleanExpression(
                    new NOTExpression(operand.getExpression()),
                        operand.getIndex());

            stack.pop(); // ignore the marker
            stack.push(notExp);

        } else {

            parseTerm();
        }
    }

    private static void parseTerm() {

        if (currentToken.equals("(")) {

            stack.push(new IndexedBooleanExpression(
                "(", ExpressionTokenizer.charCountOf(tokenizer)));

            advance();

            parseOr();

            // The inner parseOr stops at the first token it cannot continue with, which must be
            // the closing parenthesis.
            if (!currentToken.equals(")")) {
                throw new IllegalArgumentException("Expecting a ')'");
            }

            IndexedBooleanExpression operand =
                (IndexedBooleanExpression)stack.pop();

            // Records the character count at the ')' rather than the operand's index.
            IndexedBooleanExpression bracketExp =
                new IndexedBooleanExpression(
                    new BracketedExpression(operand.getExpression()),
                        ExpressionTokenizer.charCountOf(tokenizer));

            stack.pop(); // ignore the marker
            stack.push(bracketExp);

            // Steps past the ')' so the caller sees the token after the group.
            advance();

        } else if (currentToken.equals("OR")) {

            // A keyword or ')' where an operand belongs is an error, e.g. "a AND OR b".
            throw new IllegalArgumentException(
                "Not expecting a '" + currentToken + "'");

        } else if (currentToken.equals("AND")) {

            throw new IllegalArgumentException(
                "Not expecting a '" + currentToken + "'");

        } else if (currentToken.equals("NOT")) {

            throw new IllegalArgumentException(
                "Not expecting a '" + currentToken + "'");

        } else if (currentToken.equals(")")) {

            throw new IllegalArgumentException(
                "Not expecting a '" + currentToken + "'");

        } else if (currentToken.equals("")) {

            // End of input where an operand is needed, e.g. "a AND" or an empty string.
            throw new IllegalArgumentException("Another token expected");

        } else {

            // Any other token becomes a regex term, so a malformed pattern fails here during
            // parsing.
            stack.push(
                new IndexedBooleanExpression(
                    new JavaRegexTermExpression(currentToken),
                        ExpressionTokenizer.charCountOf(tokenizer)));

            advance();
        }
    }

    private static String describeStack() {

        StringBuffer buff = new StringBuffer("Stack size: ");
        buff.append(stack.size());

        // Lists entries from the top of the stack down, each with its character index in braces,
        // e.g. "[1] OR {5}".
        for (int i = stack.size() - 1; i >= 0; i--) {

            IndexedBooleanExpression exp =
                (IndexedBooleanExpression)stack.get(i);
            buff.append('\n');
            buff.append('[').append(i).append("] ");
            buff.append(exp.toString());
            buff.append(" {").append(exp.getIndex()).append("}");
        }
        return buff.toString();
    }

    synchronized public static Stack getStack() {
        // A shallow copy, so callers can inspect what a failed parse left behind without changing
        // the parser's own stack.
        Stack copy = new Stack();
        copy.addAll(stack);
        return copy;
    }
}
