/*
 * Parses a rule file with DOM and fills a map of UrlPattern objects keyed by each rule's index in
 * document order. It also records the hook class name in a static field. WebCache later reads both
 * through getUrlPatternList and UrlRewriteModuleName.
 */
package galsalix.webhandle.setting;

import baselib.tools.log.LogInfo;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlConfig {

	public static String ruleNodeName = "rule";

	public static String descriptionNodeName = "description";

	public static String toNodeName = "to";

	public static String fromNodeName = "from";

	public static String timeOutNodeName = "timeout";

	public static String buildHtmlNodeName = "html";

	public static String urlRewriteNodeName = "UrlRewriteModuleName";

	/**
	 * Static, so the last file read sets this for every XmlConfig.
	 */
	public static String UrlRewriteModuleName = "";

	private Map<Integer, UrlPattern> urlPatternList = new HashMap<Integer, UrlPattern>();

	/**
	 * Searches only the direct children and returns the text of the first element with that name,
	 * or null.
	 */
	protected String GetNodeByNameFromNodeList(String name, NodeList nodeList) {

		Node node = null;
		for (int i = 0; i < nodeList.getLength(); i++) {
			node = nodeList.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE
					&& node.getNodeName().equals(name)) {
				return node.getTextContent();
			}
		}

		return null;
	}

	protected UrlPattern ReadUrlPatternFromNode(Node node) {
		UrlPattern url = new UrlPattern();
		NodeList nodeList = node.getChildNodes();
		url.description = GetNodeByNameFromNodeList(descriptionNodeName,
				nodeList);
		url.fromUrlReg = GetNodeByNameFromNodeList(fromNodeName, nodeList);
		url.toUrlReg = GetNodeByNameFromNodeList(toNodeName, nodeList);
		try {
			// Boolean.valueOf(null) is false, so a rule without an html element ends up false, not
			// the field's default of true.
			url.bHtml = Boolean.valueOf(GetNodeByNameFromNodeList(
					buildHtmlNodeName, nodeList));
		} catch (Exception e) {
			LogInfo.println(e);
		}

		try {
			// Integer.parseInt throws on a missing or non-numeric timeout; the error is logged and
			// timeout keeps 30.
			url.timeout = Integer.parseInt(GetNodeByNameFromNodeList(
					timeOutNodeName, nodeList));
		} catch (Exception e) {
			LogInfo.println(e);
		}

		return url;
	}

	public Map<Integer, UrlPattern> getUrlPatternList() {
		return urlPatternList;
	}

	public void setUrlPatternList(Map<Integer, UrlPattern> urlPatternList) {
		this.urlPatternList = urlPatternList;
	}

	/**
	 * Any failure is logged and the map keeps whatever was added before. The map is never cleared,
	 * so a second call overwrites the same indices and leaves any higher ones in place.
	 */
	public void ReadXmlConfig(String xmlFile) {

		DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
		try {
			// 禁止解析外部实体
			domfac.setFeature("http://xml.org/sax/features/external-general-entities", false);
			domfac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			domfac.setExpandEntityReferences(false);
			DocumentBuilder dombuilder = domfac.newDocumentBuilder();
			InputStream is = new FileInputStream(xmlFile);
			Document doc;
			try {
				doc = dombuilder.parse(is);
			} finally {
				// The stream is closed even when parsing fails.
				is.close();
			}
			// getElementsByTagName searches all descendants, so nested rule elements count too.
			NodeList rules = doc.getElementsByTagName(ruleNodeName);
			
			NodeList moduleNodes = doc.getElementsByTagName(urlRewriteNodeName);
			
			// Only the first such element is used.
			if(moduleNodes.getLength() > 0){
			 
				UrlRewriteModuleName = moduleNodes.item(0).getTextContent();
			}
			
			
			if (rules != null) {
				for (int i = 0; i < rules.getLength(); i++) {
					Node rule = rules.item(i);

					UrlPattern urlPattern = ReadUrlPatternFromNode(rule);
					// Keys run from 0 to n-1 in document order.
					urlPatternList.put(i, urlPattern);

				}
			} else {
				return;
			}
		} catch (Exception e) {
			LogInfo.println(e);
		}

	}
}
