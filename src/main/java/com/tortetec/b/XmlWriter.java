package com.tortetec.b;

/**
 * XmlWriter provides utility methods for generating XML fragments as strings.
 * It includes helper methods for building opening, closing,
 * and self-closing XML tags, as well as for adding attributes of different data types.
 */
public class XmlWriter {

    public static String selfCloseTag() {
        return " />";
    }

    public static String openTag(String pTag) {
        return "<" + pTag + ">";
    }

    /**
     * A double prints in Java's default form, so attribute("x", 3.0) gives x="3.0".
     */
    public static String attribute(String pAttribute, double pValue) {
        return " " + pAttribute + "=\"" + pValue + "\"";
    }

    public static String attribute(String pAttribute, int pValue) {
        return " " + pAttribute + "=\"" + pValue + "\"";
    }

    public static String attribute(String pAttribute, String pValue) {
        return " " + pAttribute + "=\"" + pValue + "\"";
    }

    public static String openTagEnd() {
        return ">";
    }

    public static String closeTag(String pTag) {
        return "</" + pTag + ">";
    }

    /**
     * An element is built as startTag, then its attributes, then openTagEnd or selfCloseTag. For
     * example, startTag("p") + attribute("x", 1) + selfCloseTag() gives <p x="1" />.
     */
    public static String startTag(String pTag) {
        return "<" + pTag;
    }
}
