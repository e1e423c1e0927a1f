package com.hp.mx.core.tools.actiononevents;

import java.io.UnsupportedEncodingException;

/**
 * The text of a mail part as a data source, encoded in the given character set.
 */
class ByteArrayDataSource extends javax.mail.util.ByteArrayDataSource {

    ByteArrayDataSource(String data, String type, String charset) throws UnsupportedEncodingException {
        super(data.getBytes(charset), type + "; charset=" + charset);
    }
}
