/*
 * Parses font family lists from runs, where kind 0 is a word, kind 7 a separator and kind 1 a run
 * copied as it is. joinTextRuns is a small state machine on the previous run's kind: words are
 * joined with spaces until a separator, and a name with a space becomes a QuotedRun. Any other
 * order returns null. consumeFontFamily counts runs from station by the same rules and builds a
 * value from them; count is left at that length, or 0 when nothing is found.
 */
package app.layout;

import common.CountRef;
import app.codec.FloatBits;
import app.codec.StringUtils;

public final class FontFamilyParser extends FontParserBase {
  @Override
  public final ParseResult joinTextRuns(RunList srcList, boolean funcCall) {
    RunList destList = new RunList();
    boolean valid = true;
    String text = "";
    // Starting as if after a separator lets the first run be either a word or a copied run.
    int prevKind = 7;

    for (int i = 0; i < srcList.getCount() && valid; i++) {
      Run srcRun = srcList.get(i);
      switch (prevKind) {
        case 0: {
          int kind = srcRun.kind;
          if (kind == 0) {
            if (!StringUtils.equals(text, ""))
              text = StringUtils.concat(text, " ");
            text = StringUtils.concat(text, ((TextRun)srcRun).text);
          } else if (kind == 7) {
            StringUtils.equals(text, "");
            Run fontRun;
            if (text.contains(" "))
              fontRun = new QuotedRun(text);
            else
              fontRun = new TextRun(text);
            FloatBits.add(destList.items, fontRun);
            destList.items.size();
            text = "";
          } else {
            valid = false;
          }
          break;
        }
        // A copied run may only be followed by a separator.
        case 1:
          if (srcRun.kind == 7)
            valid = true;
          else
            valid = false;
          break;
        case 7: {
          int kind = srcRun.kind;
          if (kind == 1) {
            FloatBits.add(destList.items, srcRun);
            destList.items.size();
          } else if (kind == 0) {
            text = ((TextRun)srcRun).text;
          } else {
            valid = false;
          }
          break;
        }
      }
      prevKind = srcRun.kind;
    }

    // The last name has no closing separator, so it is added here. Words Times, New, Roman,
    // separator, serif give a quoted Times New Roman, then serif.
    if (valid && !StringUtils.equals(text, "")) {
      Run fontRun = Run.fromText(text);
      FloatBits.add(destList.items, fontRun);
      destList.items.size();
    }

    if (valid)
      return new ParsedRuns(destList);

    return null;
  }

  @Override
  public final PropertyValue consumeFontFamily(RunList runs, int station, boolean b, boolean lenient, CountRef count) {
    count.count = 0;

    boolean nextText = false;
    boolean prevSpace = false;
    int prevKind = 7;

    // The loop stops at the first run breaking the pattern, after prevKind has taken that run's
    // kind.
    for (int i = station; i < runs.getCount() && !nextText && !prevSpace; i++) {
      Run run = runs.get(i);
      switch (prevKind) {
        case 0:
          if (run.kind == 0 || run.kind == 7)
            ++count.count;
          else
            nextText = true;
          break;
        case 1:
          if (run.kind == 7)
            ++count.count;
          else
            nextText = true;
          break;
        case 7:
          if (run.kind != 1 && run.kind != 0)
            prevSpace = true;
          else
            ++count.count;
          break;
      }
      prevKind = run.kind;
    }

    int length = count.count;
    // A list ending in a separator, or broken just after one, yields null. Word, separator, word,
    // kind-3 run give length 3, while word, separator, kind-3 run give null.
    if (length != 0 && !prevSpace && prevKind != 7) {
      if (length == -1)
        length = runs.items.size() - station;

      RunList subRuns = new RunList(length);
      for (int i = 0; i < length; i++)
        subRuns.add(runs.get(station + i));

      return buildValue(subRuns, b, lenient);
    }

    // not found
    count.count = 0;

    return null;
  }

  public FontFamilyParser() {
    super("font-family", true, null);
  }
}
