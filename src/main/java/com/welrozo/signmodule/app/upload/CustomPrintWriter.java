/*
 * A PrintWriter that keeps a copy of every CharSequence passed to append and prints all text
 * collected so far to standard output each time it is flushed; the constructors only forward to
 * PrintWriter's matching ones.
 */
package com.welrozo.signmodule.app.upload;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

public class CustomPrintWriter extends PrintWriter {

    /**
     * Never cleared, so each flush prints the whole accumulated text again, not just what was
     * appended since the previous flush.
     */
    StringBuilder builder = new StringBuilder();
    UploadListner listener;
    public CustomPrintWriter(String fileName) throws FileNotFoundException {
        super(fileName);
    }

    public CustomPrintWriter(String fileName, String csn) throws FileNotFoundException, UnsupportedEncodingException {
        super(fileName, csn);
    }

    public CustomPrintWriter(File file) throws FileNotFoundException {
        super(file);
    }

    public CustomPrintWriter(File file, String csn) throws FileNotFoundException, UnsupportedEncodingException {
        super(file, csn);
    }

    public CustomPrintWriter(OutputStream out) {
        super(out);
    }

    public CustomPrintWriter(OutputStream out, boolean autoFlush) {
        super(out, autoFlush);
    }

    public CustomPrintWriter(Writer out) {
        super(out);
    }

    public CustomPrintWriter(Writer out, boolean autoFlush) {
        super(out, autoFlush);
    }


    /**
     * Only this overload feeds builder; text sent through print, write or the other append
     * overloads is written out but not recorded.
     */
    @Override
    public PrintWriter append(CharSequence csq) {
        builder.append(csq);
        return super.append(csq);
    }

    @Override
    public void flush() {
        super.flush();
        String s = builder.toString();
        System.out.println("STRING BUILDER "+s);
    }
}
