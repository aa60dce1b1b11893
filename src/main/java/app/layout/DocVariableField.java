/*
 * Produces the output of a DOCVARIABLE field by looking up the variable named by the field's first
 * argument in the document's variables, then opening the value as a resource. A missing variable
 * name yields an error text instead.
 */
package app.layout;

import java.util.Iterator;
import java.util.Map;

import app.codec.StringUtils;
import app.codec.TextChecks;

/**
 * DOCVARIABLE field.
 */
public class DocVariableField extends FieldModel
{
    @Override
    public final FieldOutput getFieldRun()
    {
        if (!TextChecks.hasText(getVariableName()))
            return new FieldInsertCommand(this, "Error! Document Variable not defined.");

        DocumentContext doc = getStart().getDocument();
        String value = doc.variables.get(getVariableName());
        if (StringUtils.isNullOrEmpty(value))
        {
            DocVarsCollection dv = doc.variables;
            boolean hasValues = false;
            // An empty lookup is an error only if some other variable holds a non-empty value.
            // With no variables, or with all of them empty, the field renders as an empty string.
            if (dv.entries.count != 0)
            {
                Iterator<Map.Entry<String, String>> it = dv.iterator();
                while (it.hasNext())
                {
                    if (!StringUtils.isNullOrEmpty(it.next().getValue()))
                    {
                        hasValues = true;
                        break;
                    }
                }
            }
            if (hasValues)
                return new FieldInsertCommand(this, "Error! No document variable supplied.");

            value = "";
        }

        return new ResourceOpener(this, value, true);
    }

    public String getVariableName()
    {
        return this.getFieldResult().getArgument(0);
    }
}
