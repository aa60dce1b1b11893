package app.layout;

/**
 * The formal argument list
 */
public final class ArgumentList extends ValueList {
    /**
     * Appends a string representation of this object
     * @param builder StringBuilder in to which the string is appended
     */
	@Override
    public final void appendTo(StringBuilder builder)
    {
        // Joins arguments with a comma and space, so three arguments give "a, b, c"; an empty list
        // writes nothing.
        for (int i = 0; i < size(); i++)
        {
            if (i != 0)
                builder.append(", ");

            get(i).write(builder);
        }
    }
    

    public ArgumentList(ValueArray arr)
    {
        super(arr);
    }
  
    public ArgumentList(ValueSource argList)
    {
        super(argList);
    }
}
