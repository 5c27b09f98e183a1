package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Stand-in for the XmlToJson library (fr.arnaudguyon.xmltojsonlib; not served by the registries here),
 * handing on to XmlPullParser and org.json as that library does: an element becomes an object of its
 * attributes (string values), its text goes under "content", repeated children become an array, and
 * an element with only text becomes that text.
 */
public class XmlToJson {

    private final String xml;

    private XmlToJson(String xml) {
        this.xml = xml;
    }

    public JSONObject toJson() {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            JSONObject root = new JSONObject();
            while (parser.next() != XmlPullParser.START_TAG) {
                if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                    return root;
                }
            }
            root.put(parser.getName(), element(parser));
            return root;
        } catch (Exception e) {
            return null;
        }
    }

    /** Reads the element the parser is on, up to and including its end tag. */
    private static Object element(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                Object child = element(parser);
                Object old = object.opt(name);
                if (old == null) {
                    object.put(name, child);
                } else if (old instanceof JSONArray) {
                    ((JSONArray) old).put(child);
                } else {
                    object.put(name, new JSONArray().put(old).put(child));
                }
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        String content = text.toString().trim();
        if (object.length() == 0) {
            return content;
        }
        if (!content.isEmpty()) {
            object.put("content", content);
        }
        return object;
    }

    public static class Builder {

        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            return new XmlToJson(xml);
        }
    }
}
