/*
 * Parses a server reply XML string into a ServerData by scanning the root element's direct
 * children named c, o, f, t and k and passing each one's first child value to the matching setter.
 * No exception leaves the method: a document that fails to parse is printed and the ServerData is
 * returned untouched.
 */
package com.syvodor.push.tool;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.syvodor.push.data.ServerData;

/**
 * 服务端返回的消息的解析
 */

public final class XmlResponseParser {
	
	/**
	 * XML解析。
	 *
	 * @param targetString the original data
	 * @return the parsed ServerData instance
	 */
	public static ServerData parseXml(String targetString){
		
		StringReader xmlReader = null;
		Document dom = null;
		NodeList nodeList = null;
		
        ServerData data = new ServerData();
        
		try{
			// 分析XML内容。
			xmlReader = new StringReader(targetString);
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// 禁止解析外部实体
			try{
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e){}
			DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
			dom = docBuilder.parse(new InputSource(xmlReader));
			Element docEle = dom.getDocumentElement();

			// 遍历分析各个节点，并保存在数据实体中。
			nodeList = docEle.getChildNodes();
			
			if(null != nodeList){
				// Only direct children are read, and a repeated name calls its setter again.
				// Example: <r><c>200</c><t>3</t></r> sets code "200" and type 3.
				for (int i = 0; i < nodeList.getLength(); i++) {
					if(nodeList.item(i).getNodeName().equals("c")){
						try{
							data.setCode(nodeList.item(i).getFirstChild().getNodeValue());
						} catch (Exception e){}
					} else if(nodeList.item(i).getNodeName().equals("o")){
						try{
							data.setObject(nodeList.item(i).getFirstChild().getNodeValue());
						} catch (Exception e){}
					} else if(nodeList.item(i).getNodeName().equals("f")){
						try{
							data.setFunction(nodeList.item(i).getFirstChild().getNodeValue());
						} catch(Exception e){}
					} else if(nodeList.item(i).getNodeName().equals("t")){
						try{
							// A non-numeric t, or any element with no child node, is skipped and
							// leaves that field unset.
							data.setType(Integer.valueOf(Integer.parseInt(nodeList.item(i).getFirstChild().getNodeValue())));
						} catch(Exception e){}
					} else if(nodeList.item(i).getNodeName().equals("k")){
						try{
							data.setContent(nodeList.item(i).getFirstChild().getNodeValue());
						} catch(Exception e){}
					}
				}//for - end
			}//if - end
		} catch (Exception e){
			e.printStackTrace();
		}

		return data;
	}
}
