/*
 * Maps one TransformValue to another; with a single abstract method, it can be given as a lambda.
 */
package app.codec;

public interface Transform
{
    TransformValue apply(TransformValue in);
    
}
