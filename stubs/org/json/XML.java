package org.json;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * Stand-in for org.json.XML (which Android's org.json lacks), with the one call the app makes:
 * an element becomes an object of its attributes and child elements (repeated names become an
 * array), its text under "content"; an element with text only becomes that text.
 */
public class XML {

	public static JSONObject toJSONObject(String string) throws JSONException {
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(string))).getDocumentElement();
			return new JSONObject().put(root.getTagName(), value(root));
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			throw new JSONException(String.valueOf(e));
		}
	}

	private static Object value(Element element) throws JSONException {
		JSONObject object = new JSONObject();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			object.accumulate(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				object.accumulate(node.getNodeName(), value((Element) node));
			} else if (node instanceof Text) {
				text.append(node.getNodeValue());
			}
		}
		String content = text.toString().trim();
		if (object.length() == 0) {
			return content;
		}
		if (content.length() > 0) {
			object.accumulate("content", content);
		}
		return object;
	}
}
