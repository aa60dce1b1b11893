/*
 * Executes one numbered operation against a ParseState, pulling each operand with readInt.
 * Operation 0 reads five values and, unless the state is locked, takes the first two as the
 * current position. Operation 1 pushes the negated operand onto the stack, and any unmatched
 * number pushes its absolute value. Operation 2 sets a position from two operands only when the
 * stack holds at least four entries.
 */
package app.codec;

public final class StreamOp extends Instruction {

    public final int operation;

    public StreamOp(int operation) {
        this.operation = operation;
    }
    
    @Override
    public final void process(ParseState state) {
        switch (operation) {
            case 0: {
                int fontIdx = state.readInt();
                int surfaceIdx = state.readInt();
                // The last three values are read only to advance past them.
                state.readInt();
                state.readInt();
                state.readInt();
                // A locked state still consumes all five operands but keeps its position.
                if (!state.locked) {
                    state.started = true;
                    state.curX = fontIdx;
                    state.curY = surfaceIdx;
                    state.changed = true;
                }
                break;
            }
            case 1: {
                int neg = -state.readInt();
                state.stack.push(neg);
                break;
            }
            case 2: {
                // With fewer than four stack entries, no operands are read, but the state is still
                // flagged as changed.
                if (state.stack.size < 4) {
                    state.changed = true;
                    break;
                }
                int a = state.readInt();
                int b = state.readInt();
                state.started = true;
                state.curX = a;
                state.curY = b;
                state.changed = true;
                break;
            }
            default: {
                int val = Math.abs(state.readInt());
                state.stack.push(val);
                break;
            }
        }
    }
}
