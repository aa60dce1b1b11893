/*
 * Evaluates a field's test condition (left operand, operator, right operand) into a BooleanResult,
 * or into an ErrorResult when a part is missing or the operator is unknown. evaluate creates an
 * evaluator that holds an EvaluationContext for the field. It then turns each operand into a
 * value: quoted or numeric text stays literal text, and other operands are looked up as bookmarks
 * or parsed as expressions. If either side ends up as text, the strings are compared, with
 * wildcard matching for = and <>; otherwise the numeric weights are compared. isOperator and
 * compareNumbers both depend on the operator's index in OPERATORS.
 */
package app.layout;

import app.codec.Numbers;
import app.codec.RegexPattern;
import app.codec.StringChecks;
import app.codec.StringSet;
import app.codec.StringUtils;
import app.codec.TextComparer;
import java.util.Objects;

/**
 * Evaluates the conditional expression of a field.
 */
public final class ConditionEvaluator
{
    /**
     * The order matters: indexes 0 to 5 select the comparison in compareNumbers.
     */
    public static final StringSet OPERATORS = new StringSet("=", "<>", ">", "<", ">=", "<=");
    public EvaluationContext context;
    public FieldCondition condition;

    /**
     * Keeps a parsed value unless it is null, a type-seven node or a BooleanResult; in those cases
     * the operand's own text is used as a text value.
     */
    public static LayoutNode2 valueOrText(LayoutNode2 value, String text) {
        return value != null && !value.isTypeSeven() && !(value instanceof BooleanResult)
            ? value
            : new SchemeRef(text);
    }

    public ConditionEvaluator(FieldNode container, FieldCondition condition) {
        this.condition = condition;
        this.context = new EvaluationContext(container);
    }

    /**
     * Evaluates the condition of the given field.
     */
    public static LayoutNode2 evaluate(FieldNode field, FieldCondition condition) {
        ConditionEvaluator evaluator = new ConditionEvaluator(field, condition);
        // Throws NullPointerException when the field's document has no field options, before any
        // part of the condition is checked.
        Objects.requireNonNull(field.getStart().getDocumentNode().getFieldOptions());

        // The checks run in this order, so a missing operator yields true without looking at the
        // right operand.
        if (condition.getLeft() == null)
            return new ErrorResult("Error! Missing test condition.");
        else if (condition.getOperator() == null)
            // IF uses the equal operator by default.
            return new BooleanResult(true);
        else if (!isOperator(evaluator.condition.getOperator()))
            return new ErrorResult("Error! Unknown op code for conditional.");
        else if (condition.getRight() == null)
            return new ErrorResult("Error! Missing second part of test condition.");

        // An operand counts as literal when it is quoted text or numeric.
        boolean firstIsLiteral = TextEncoding.isQuotedText(condition.getLeft()) || StringChecks.isNumeric(condition.getLeft());
        boolean secondIsLiteral = TextEncoding.isQuotedText(condition.getRight()) || StringChecks.isNumeric(condition.getRight());

        LayoutNode2 firstValue;
        LayoutNode2 secondValue;

        if (firstIsLiteral && secondIsLiteral) {
            firstValue = new SchemeRef(condition.getLeft());
            secondValue = new SchemeRef(condition.getRight());
        }
        else if (firstIsLiteral) {
            firstValue = new SchemeRef(condition.getLeft());
            // With a literal left side, the right side is tried only as a bookmark; a null result
            // later becomes its raw text through valueOrText.
            secondValue = evaluator.bookmarkValue(condition.getRight());
        }
        else if (secondIsLiteral) {
            firstValue = evaluator.bookmarkValue(condition.getLeft());
            // If the left side names no bookmark, both sides are parsed as expressions instead,
            // the right one through parseObject.
            if (firstValue != null)
                secondValue = new SchemeRef(condition.getRight());
            else {
                firstValue = MarkupUtils.parseWithContext(evaluator.context,
                    TextEncoding.unquote(condition.getLeft()), new ParseOptions(false, false, false));
                secondValue = MarkupUtils.parseObject(evaluator.context,
                    TextEncoding.unquote(condition.getRight()));
            }
        }
        else {
            // When neither side is literal, both are parsed with the second ParseOptions flag set,
            // unlike the fallback above.
            firstValue = MarkupUtils.parseWithContext(evaluator.context,
                TextEncoding.unquote(condition.getLeft()), new ParseOptions(false, true, false));
            secondValue = MarkupUtils.parseWithContext(evaluator.context,
                TextEncoding.unquote(condition.getRight()), new ParseOptions(false, true, false));
        }

        // From here on, a value that failed to parse or is boolean compares as its original
        // operand text.
        firstValue = valueOrText(firstValue, condition.getLeft());
        secondValue = valueOrText(secondValue, condition.getRight());

        BooleanResult result;

        // A text value on either side forces a string comparison, even when the other side is
        // numeric.
        if ((firstValue instanceof SchemeRef) || (secondValue instanceof SchemeRef)) {
            String firstText = firstValue.getTitle();
            String secondText = secondValue.getTitle();

            // With the equals or not equals operator the second value is treated as a wildcard pattern.
            // With any other operator the strings are compared.
            String left = TextEncoding.QUOTE_CHARS;
            // Quote characters are trimmed from both ends of each title before comparing.
            String sourceText = StringUtils.trimEnd(StringUtils.trimStart(firstText, left), left);

            left = TextEncoding.QUOTE_CHARS;
            String targetText = StringUtils.trimEnd(StringUtils.trimStart(secondText, left), left);

            boolean hasWildcard =
                targetText.indexOf('?') != -1
                    || targetText.indexOf('*') != -1;

            boolean isTrue;

            // Wildcards are honoured only for = and <> and only in the target. For example, 'ab' =
            // 'a*' builds the anchored pattern of a literal 'a' followed by '.*', which matches,
            // so the result is true; with <> it is false.
            if (("=".equals(evaluator.condition.getOperator())
                    || "<>".equals(evaluator.condition.getOperator())) && hasWildcard) {
                StringBuilder sb = new StringBuilder();
                sb.append("\\A");

                int lenTarget = targetText.length();
                int posStar = targetText.indexOf('*');

                // For example, target 'ab*c' with source 'ab' has posStar 2, which equals the
                // source length, so the star becomes '?' and the target becomes 'ab?c'.
                if ((posStar > 0) && (posStar < (lenTarget - 1))) {
                    // A '*' that is neither first nor last is narrowed down to fit the source text.
                    if (sourceText.length() == posStar)
                        targetText = targetText.replace('*', '?');
                    else if (posStar == (lenTarget - 2))
                        targetText = StringUtils.removeFrom(targetText, lenTarget - 1);
                    else if (posStar == sourceText.length() - 1)
                        targetText = StringUtils.removeFrom(targetText, posStar + 1);
                    else if (posStar > 1) {
                        // numChars is the smaller of the character counts before and after the
                        // star; for 'abc*de' that is min(3, 2) = 2.
                        int numCharsOtherSide = targetText.length() - 1 - posStar;
                        int numChars = (numCharsOtherSide > posStar) ? posStar : numCharsOtherSide;

                        targetText = StringUtils.removeRange(targetText, posStar + 1, numChars);
                    }
                    else {
                        // This branch is reached only with posStar 1. posFromEnd counts the source
                        // characters after that position, and numChars is how many more the target
                        // has there, at least 1.
                        int posFromEnd = sourceText.length() - posStar - 1;
                        int numChars = (targetText.length() - posStar - 1) - posFromEnd;

                        if (numChars <= 0)
                            numChars = 1;

                        targetText = StringUtils.removeRange(targetText, posStar + 1, numChars);
                }
                }

                boolean isFirst = true;
                boolean atEnd = false;
                char ch = '\0';

                for (int i = 0; i < targetText.length(); i++) {
                    ch = targetText.charAt(i);

                    // The first '*' matches any run of characters, '?' matches a single character,
                    // everything else is matched literally.
                    switch (ch) {
                        case '*':
                            if (isFirst) {
                                sb.append(".");
                                sb.append("*");
                                isFirst = false;
                            }
                            else {
                                sb.append("\\u");
                                sb.append(Numbers.toHex4(ch));
                            }
                            // atEnd is measured against lenTarget, the target length taken before
                            // any narrowing; when it is set, the loop stops after this star.
                            atEnd = i == lenTarget - 1;
                            break;
                        case '?':
                            sb.append(".");
                            break;
                        default:
                            sb.append("\\u");
                            sb.append(Numbers.toHex4(ch));
                    }

                    if (atEnd)
                        break;
                }

                // \A and \z anchor the pattern, so the whole source must match rather than a
                // substring.
                sb.append("\\z");

                RegexPattern pattern = new RegexPattern(sb.toString(), 32);
                boolean found = pattern.isMatch(sourceText);

                // For =, a match makes the result true; for <>, a non-match does.
                isTrue = found == "=".equals(evaluator.condition.getOperator());
            }
            else {
                // Without wildcards, the comparer's result is tested against 0 with the operator,
                // so a negative result satisfies <.
                int compareResult = TextComparer.getInstance().compare(sourceText, targetText);

                isTrue = evaluator.compareNumbers(compareResult, 0);
            }

            result = new BooleanResult(isTrue);
        }
        else {
            // Neither side is text here, so numeric weights decide; for example, weights 3 and 5
            // with < give true.
            double firstWeight = firstValue.getWeight();
            double secondWeight = secondValue.getWeight();

            result = new BooleanResult(evaluator.compareNumbers(firstWeight, secondWeight));
        }

        return result;
    }

    /**
     * @return Returns the text of the bookmark with the given name, or null if there is none.
     */
    public final LayoutNode2 bookmarkValue(String node) {
        // The lookup runs against the field held in the evaluation context, not against the field
        // passed to evaluate.
        CurveSolver bookmark = FieldHelper.findBookmark((FieldNode) context.field, node);

        return (bookmark != null) ? new SchemeRef(bookmark.getText(true)) : null;
    }

    public static boolean isOperator(String opCode) {
        // Any index outside 0 to 5, including a miss, makes the operator invalid.
        int position = OPERATORS.indexOf(opCode);

        return position == 0
            || position == 1
            || position == 2
            || position == 3
            || position == 4
            || position == 5;
    }

    /**
     * Applies the condition's operator to two numbers; an operator outside OPERATORS throws
     * IllegalArgumentException.
     */
    public final boolean compareNumbers(double first, double second) {
        switch (OPERATORS.indexOf(condition.getOperator())) {
            // =
            case 0:
                return first == second;
            // <>
            case 1:
                return first != second;
            // >
            case 2:
                return first > second;
            // <
            case 3:
                return (first < second);
            // >=
            case 4:
                return (first >= second);
            // <=
            case 5:
                return (first <= second);
            default:
                throw new IllegalArgumentException();
        }
    }
}
