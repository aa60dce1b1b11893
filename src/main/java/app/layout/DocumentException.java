/*
 * A checked exception that carries only a message.
 */
package app.layout;

public class DocumentException extends Exception 
{
	
	public DocumentException(String message)
	{
		super(message);
	}
}
