/*
 * Loads a document from raw bytes: the bytes are wrapped in a reader, two filters are chained onto
 * it, and a LoadTask runs. The writers and the shared log are built once in the static initializer
 * and passed to every task, so all loads share them.
 */
package app.layout;

import app.codec.ByteBuf;
import app.util.ExecState;
import app.util.ReaderState;

public final class LoadPipeline {
    public static SharedLog sharedLog = new SharedLog();
    public static PrimaryWriter primaryWriter;
    public static SecondaryWriter secondaryWriter;
    public static FallbackWriter fallbackWriter;

    public static void loadAndRun(Document2 document, byte[] data) {
        ReaderState reader = new ReaderState(new ByteBuf(data, true), false, null, null);
        // Filter 0 is chained onto null first and filter 10 onto that result; the LoadTask
        // receives the final state.
        ExecState state = reader.chain(reader.chain(null, FilterFactory.create(0, false)), FilterFactory.create(10, false));
        LoadTask task = new LoadTask(document, reader, state, secondaryWriter, primaryWriter, fallbackWriter, sharedLog);
        TaskRunner.execute(task);
    }

    static {
        LogSink logSink = new LogSink();
        TextSink textSink = new TextSink();
        FormatSink formatSink = new FormatSink();
        DocumentSink documentSink = new DocumentSink(textSink, formatSink);
        RoutingSink routingSink = new RoutingSink(logSink, sharedLog);
        Dispatcher dispatcher = new Dispatcher(logSink, routingSink);
        // The processor is attached only after the dispatcher exists, because it takes both the
        // dispatcher and the document sink that holds it.
        documentSink.processor = new Processor(dispatcher, documentSink, sharedLog);
        ChainSink chainSink = new ChainSink(routingSink, documentSink);
        primaryWriter = new PrimaryWriter(chainSink);
        Errors errors = new Errors();
        secondaryWriter = new SecondaryWriter(routingSink, logSink);
        fallbackWriter = new FallbackWriter(routingSink, logSink, errors);
    }
}
