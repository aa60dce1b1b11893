/*
 * Names a CurveMath specialization over TaskpaneEntry, adding no members.
 */
package app.layout;

public class ParagraphList2 extends CurveMath<TaskpaneEntry> {
}
