/*
 * Parses the arguments of a CSS size function into a SizeValue. resolve accepts five shapes: the
 * default keyword, one identifier, one dimension, two dimensions, or two identifiers. Any other
 * shape yields null. Identifiers are classified by their index in SizeValue.KEYWORDS: indices 2 to
 * 9 give a primary code, and indices 0 and 1 give a secondary code. prepare does no evaluation.
 */
package app.layout;

import app.codec.*;

public final class SizeFunction extends ValueFunction
{
  public SizeFunction()
  {
    super("size", false, SizeValue.createDefault());
  }

  @Override
  public final PropertyValue resolve(final ValueList argumentList, final boolean copyMode)
  {
    CssValue[] newArguments = null;
    // Argument counts other than 1 and 2 fall through to the final null.
    switch (argumentList.getCount())
    {
      case 1:
        if (argumentList.get(0).matches(CssValue.DEFAULT))
        {
          return SizeValue.createDefault();
        }
        else if (argumentList.get(0).type == 0)
        {
          final SizeValue result;
          int firstLevel = 0;

          // The type-0 check above is what makes this cast to IdentifierValue hold.
          final IdentifierValue arg = (IdentifierValue) argumentList.get(0);

          final KeywordTable nameTable = SizeValue.KEYWORDS;
          boolean validSize = true;

          // Keyword indices 2 to 9 give primary codes 1 to 8, the index minus one; for example,
          // index 4 gives primary 3 and secondary 0.
          switch (nameTable.indexOf(StringUtils.normalize(arg.text)))
          {
            case 2:
              firstLevel = 1;
              break;
            case 3:
              firstLevel = 2;
              break;
            case 4:
              firstLevel = 3;
              break;
            case 5:
              firstLevel = 4;
              break;
            case 6:
              firstLevel = 5;
              break;
            case 7:
              firstLevel = 6;
              break;
            case 8:
              firstLevel = 7;
              break;
            case 9:
              firstLevel = 8;
              break;
            default:
              validSize = false;
              break;
          }

          if (validSize)
          {
            // The identifier is put into a fresh one-item list, which the new SizeValue wraps.
            newArguments = new CssValue[]{arg};
            ValueList newArgumentList = new ValueList();
            FrameBufferFamilyResolver.addAll(newArgumentList.items, newArguments);
            result = new SizeValue(newArgumentList);
            result.primaryCode = firstLevel;
            result.secondaryCode = 0;
            return result;
          }
          else
          {
            // The keyword is not a primary one, so it is looked up again as a secondary keyword.
            int secondLevel = 0;

            validSize = true;
            // A lone keyword at index 0 or 1 gets primary 6 with secondary 1 or 2; for example,
            // index 1 gives primary 6 and secondary 2. Any other keyword yields null.
            switch (nameTable.indexOf(StringUtils.normalize(arg.text)))
            {
              case 0:
                secondLevel = 1;
                break;
              case 1:
                secondLevel = 2;
                break;
              default:
                validSize = false;
                break;
            }

            if (validSize)
            {
              newArguments = new CssValue[]{arg};

              ValueList newArgumentList = new ValueList();
              FrameBufferFamilyResolver.addAll(newArgumentList.items, newArguments);

              result = new SizeValue(newArgumentList);
              result.primaryCode = 6;
              result.secondaryCode = secondLevel;
              return result;
            }
            else
            {
              return null;
            }
          }
        }
        else if (argumentList.get(0).type == 4)
        {
          // A single dimension is handed to SizeValue.fromDimension without further checks.
          final SizeValue newValue = SizeValue.fromDimension((DimensionValue) argumentList.get(0));
          return newValue;
        }
        // A single value of any other type breaks out to the final null.
        break;
      case 2:
        // Two dimensions are passed in their given order to fromDimensions.
        if (argumentList.get(0).type == 4 &&
            argumentList.get(1).type == 4)
        {
          final SizeValue newValue = SizeValue.fromDimensions(
              (DimensionValue) argumentList.get(0),
              (DimensionValue) argumentList.get(1));
          return newValue;
        }
        else if (argumentList.get(0).type == 0 &&
                 argumentList.get(1).type == 0)
        {
          final SizeValue result;
          int firstLevel = 0;
          int secondLevel = 0;

          CssValue firstArg = (IdentifierValue) argumentList.get(0);
          CssValue secondArg = (IdentifierValue) argumentList.get(1);

          final KeywordTable nameTable = SizeValue.KEYWORDS;
          boolean validSize = true;

          // The given order is tried first: the first identifier must be a primary keyword (index
          // 2 to 9) and the second a secondary one (index 0 or 1).
          switch (nameTable.indexOf(StringUtils.normalize(((IdentifierValue) firstArg).text)))
          {
            case 2:
              firstLevel = 1;
              break;
            case 3:
              firstLevel = 2;
              break;
            case 4:
              firstLevel = 3;
              break;
            case 5:
              firstLevel = 4;
              break;
            case 6:
              firstLevel = 5;
              break;
            case 7:
              firstLevel = 6;
              break;
            case 8:
              firstLevel = 7;
              break;
            case 9:
              firstLevel = 8;
              break;
            default:
              validSize = false;
              break;
          }

          if (validSize)
          {
            validSize = true;
            switch (nameTable.indexOf(StringUtils.normalize(((IdentifierValue) secondArg).text)))
            {
              case 0:
                secondLevel = 1;
                break;
              case 1:
                secondLevel = 2;
                break;
              default:
                validSize = false;
                break;
            }
            // A valid primary followed by a non-secondary keyword is rejected at once, without
            // trying the swapped order.
            if (!validSize)
            {
              return null;
            }
          }
          else
          {
            // The first identifier is not a primary keyword, so the reverse order is tried: the
            // second identifier supplies the primary code and the first supplies the secondary.
            validSize = true;
            switch (nameTable.indexOf(StringUtils.normalize(((IdentifierValue) secondArg).text)))
            {
              case 2:
                firstLevel = 1;
                break;
              case 3:
                firstLevel = 2;
                break;
              case 4:
                firstLevel = 3;
                break;
              case 5:
                firstLevel = 4;
                break;
              case 6:
                firstLevel = 5;
                break;
              case 7:
                firstLevel = 6;
                break;
              case 8:
                firstLevel = 7;
                break;
              case 9:
                firstLevel = 8;
                break;
              default:
                validSize = false;
                break;
            }
            if (!validSize)
            {
              return null;
            }

            validSize = true;
            switch (nameTable.indexOf(StringUtils.normalize(((IdentifierValue) firstArg).text)))
            {
              case 0:
                secondLevel = 1;
                break;
              case 1:
                secondLevel = 2;
                break;
              default:
                validSize = false;
                break;
            }
            if (!validSize)
            {
              return null;
            }

            // The arguments are stored primary first; for example, keywords at indices 0 and 5
            // give primary 4, secondary 1, and the list [index-5 arg, index-0 arg].
            newArguments = new CssValue[]{secondArg, firstArg};
            ValueList newArgumentList = new ValueList();
            FrameBufferFamilyResolver.addAll(newArgumentList.items, newArguments);

            result = new SizeValue(newArgumentList);
            result.primaryCode = firstLevel;
            result.secondaryCode = secondLevel;
            return result;
          }

          // In-order pairs keep their original order; for example, indices 3 and 1 give primary 2
          // and secondary 2.
          newArguments = new CssValue[]{firstArg, secondArg};
          ValueList newArgumentList = new ValueList();
          FrameBufferFamilyResolver.addAll(newArgumentList.items, newArguments);

          result = new SizeValue(newArgumentList);
          result.primaryCode = firstLevel;
          result.secondaryCode = secondLevel;
          return result;
        }
    }

    return null;
  }

  @Override
  public final Evaluation prepare(final ValueList argumentList, final int level, final boolean execute, final boolean exphaust, final PrepareContext newContext)
  {
    // Sets the context code to 0 and returns null, whatever the arguments.
    newContext.code = 0;
    return null;
  }
}
