/*
 * Reads a whole text file into one string, and writes a string out as a file's entire contents,
 * with each path resolved to an absolute File first. Each static method first asks PatchProxy
 * whether a replacement is registered for its method ID; if so, it returns that result instead of
 * running its own body.
 */
package com.ss.android.article.base.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class TextFile {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String read(String str) throws IOException {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, 41989, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, 41989, new Class[]{String.class}, String.class);
        }
        // Every line is appended with "\n", so "\r\n" endings come back as "\n", a non-empty
        // file's text always ends in "\n", and an empty file gives "".
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(str).getAbsoluteFile()));
            try {
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                    sb.append("\n");
                }
            } finally {
                bufferedReader.close();
            }
            return sb.toString();
        } catch (IOException e) {
            throw e;
        }
    }

    public static void write(String str, String str2) throws IOException {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, 41990, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, 41990, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // Opening the writer creates the file or truncates an existing one. print adds no
            // trailing newline, so the file holds exactly str2.
            PrintWriter printWriter = new PrintWriter(new File(str).getAbsoluteFile());
            try {
                printWriter.print(str2);
            } finally {
                printWriter.close();
            }
        } catch (IOException e) {
            throw e;
        }
    }
}
