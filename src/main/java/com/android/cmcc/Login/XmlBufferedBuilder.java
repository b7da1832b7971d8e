/*
 * Builds an XML request in memory with the DOM API and turns it into text with an XmlPull
 * serializer. Callers first call setRoot to create the top element. They then pass that element
 * (from getRoot), or child elements made here, to the set methods. Each set method creates an
 * element on the shared document and appends it, mostly carrying values as attributes. Children
 * appear in the order the set methods are called. toString walks the tree from the root element,
 * writes an XML declaration and a DOCTYPE naming a DTD after the root tag, and returns the text.
 */
package com.android.cmcc.Login;

import android.location.Location;
import android.util.Xml;

import com.android.cmcc.bean.LogInfoBean;
import com.android.cmcc.bean.PluckDataBean;

import java.io.StringWriter;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class XmlBufferedBuilder
{
    /**
     * Attribute name shared by the elements that carry one value, such as PosLevel, ErrRange,
     * ServID or the record counts.
     */
    public static final String VAL = "val";
    /**
     * The single document that creates every element; DOM only lets nodes from the same document
     * be appended to each other.
     */
    private Document doc = null;
    /**
     * Top element made by setRoot. It is never attached to doc, and toString serializes from it,
     * so it stays null until setRoot runs.
     */
    private Element root = null;
    
    /**
     * Creates an empty document; the root element comes later from setRoot.
     */
    public XmlBufferedBuilder() throws ParserConfigurationException
    {
    	DocumentBuilder docBuilder = null;
		docBuilder = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		docBuilder.setErrorHandler(new DTDErrorHandler());
		
		doc = docBuilder.newDocument();
    }
    
    /**
     * Writes a node and its subtree recursively. Elements become a start tag, their attributes,
     * their children in DOM order and an end tag, while text nodes are passed to the serializer as
     * text.
     */
    private void serializNode(Node node,XmlSerializer serializer)
    {
		try
		{
			if(node.getNodeType()!=Node.TEXT_NODE)
			{
			    serializer.startTag("", node.getNodeName());

			    // For an element the DOM node value is null, so for element nodes nothing is
			    // written here.
			    String text = node.getNodeValue();
			    if(text!=null)
			        serializer.text(text);
			    
			    // Attributes are written in the order the NamedNodeMap returns them, which need
			    // not match the order setAttribute was called.
			    NamedNodeMap attrs = node.getAttributes();
			    int nAttrLen=attrs.getLength();
			    for(int i=0;i<nAttrLen;i++)
			    {
			        Node nodeAttr = attrs.item(i);
			        serializer.attribute("", nodeAttr.getNodeName(), nodeAttr.getNodeValue());
			    }
			    
			    NodeList children = node.getChildNodes();
			    
			    int nLen = children.getLength();
			    for(int i=0;i<nLen;i++)
			        serializNode(children.item(i),serializer);
			        
			    serializer.endTag("", node.getNodeName());
			}
			else
			    serializer.text(node.getNodeValue());
		}
		catch (Exception e)
		{
			// The exception is passed up, so toString prints it and returns null instead of
			// partial XML.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Appends the log sections to root in a fixed order: AppInfo, UserInfo, CellInfo, LocInfo,
	 * then TimeInfo only when nType is 2, then LocException. Client records pass 1 and server
	 * records pass 2. Only 2 adds the apn attribute to LocInfo and the TimeInfo element with its
	 * five time values.
	 */
	private void setLogRecInfo(Element root,LogInfoBean logInfo,int nType)
    {
        Element AppInfo = doc.createElement("AppInfo");
        AppInfo.setAttribute("serviceid", logInfo.getServiceId());
        AppInfo.setAttribute("loctype", logInfo.getLocType());
        root.appendChild(AppInfo);
        
        Element UserInfo = doc.createElement("UserInfo");
        UserInfo.setAttribute("imei", logInfo.getImei());
        UserInfo.setAttribute("imsi", logInfo.getImsi());
        root.appendChild(UserInfo);
        
        Element CellInfo = doc.createElement("CellInfo");
        CellInfo.setAttribute("mcc", logInfo.getMcc());
        CellInfo.setAttribute("mnc", logInfo.getMnc());
        // Numeric getters go through String.valueOf because setAttribute takes text; a lac of 4660
        // becomes "4660".
        CellInfo.setAttribute("lac", String.valueOf(logInfo.getLac()));
        CellInfo.setAttribute("cid", String.valueOf(logInfo.getCid()));
        CellInfo.setAttribute("sid", String.valueOf(logInfo.getSid()));
        root.appendChild(CellInfo);
        
        Element LocInfo = doc.createElement("LocInfo");
        LocInfo.setAttribute("postype", logInfo.getPosType());
        LocInfo.setAttribute("errcode", String.valueOf(logInfo.getErrCode()));
        LocInfo.setAttribute("costtime", String.valueOf(logInfo.getCostTime()));
        if (nType == 2)
        {
        	LocInfo.setAttribute("apn", String.valueOf(logInfo.getApn()));
        }
        root.appendChild(LocInfo);
        
        if(nType == 2)
        {
        	Element TimeInfo = doc.createElement("TimeInfo");
        	TimeInfo.setAttribute("time1", logInfo.getTime1());
        	TimeInfo.setAttribute("time2", logInfo.getTime2());
        	TimeInfo.setAttribute("time3", logInfo.getTime3());
        	TimeInfo.setAttribute("time4", logInfo.getTime4());
        	TimeInfo.setAttribute("time5", logInfo.getTime5());
            root.appendChild(TimeInfo);
        }
        
        Element LocException = doc.createElement("LocException");
        LocException.setAttribute(VAL, logInfo.getLocException());
        root.appendChild(LocException);
    }
    
    /**
     * Returns null until setRoot has been called.
     */
    public Element getRoot()
    {
        return root;
    }
    
    /**
     * Appends one CellInfo element for the bean; cid comes from getCellId and the rss attribute
     * from getCellRelex.
     */
    public void setCellInfo(Element root, PluckDataBean pdBean)
    {
    	if(root==null || pdBean == null)
    		throw new IllegalArgumentException();
    	
    	Element element = doc.createElement("CellInfo");
    	element.setAttribute("mcc", pdBean.getMcc());
    	element.setAttribute("mnc", pdBean.getMnc());
    	element.setAttribute("lac", String.valueOf(pdBean.getLac()));
    	element.setAttribute("cid", String.valueOf(pdBean.getCellId()));
    	element.setAttribute("sid", String.valueOf(pdBean.getSid()));
    	element.setAttribute("rss", String.valueOf(pdBean.getCellRelex()));
    	root.appendChild(element);
    }
    
    /**
     * Writes the client log records: a PosRecNum element whose val is the list size, then one
     * PosUpRecs container holding a PosUpRec per entry. A null or empty list adds nothing at all,
     * not even a count of zero. Each entry is cast to LogInfoBean, so an entry of another type
     * throws ClassCastException.
     */
    public void setClientLogRecs(@SuppressWarnings("rawtypes") List list, Element root)
    {
    	if(root == null)
    		throw new IllegalArgumentException();
    	
    	if(list == null || list.size()<=0)
    		return;
    	int nLen = list.size();
    	
    	Element posRecNum = doc.createElement("PosRecNum");
    	posRecNum.setAttribute(VAL, String.valueOf(nLen));
    	root.appendChild(posRecNum);
    	
    	Element posUpRecs = doc.createElement("PosUpRecs");
    	// With three entries, PosRecNum gets val "3" and PosUpRecs gets three PosUpRec children.
    	// Each child starts with an Id carrying rid and srid, followed by the type-1 log sections.
    	for(int i=0; i< nLen; i++)
    	{
    		LogInfoBean logInfo = (LogInfoBean) list.get(i);
    		Element posUpRec = doc.createElement("PosUpRec");
    		
    		// Id
    		Element Id = doc.createElement("Id");
    		Id.setAttribute("rid",logInfo.getRid());
    		Id.setAttribute("srid", logInfo.getSrid());
    		posUpRec.appendChild(Id);

    		// LOG
    		setLogRecInfo(posUpRec,logInfo,1);

    		posUpRecs.appendChild(posUpRec);
    	}
    	root.appendChild(posUpRecs);
    }
    
    /**
     * CoordElement
     * @param root
     * @param location
     */
    public void setCoord(Element root, Location location)
    {
        // Latitude, longitude and altitude are written as decimal text from String.valueOf; 39.9
        // becomes "39.9".
        if(root==null || location == null)
            throw new IllegalArgumentException();
        
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        double altitude = location.getAltitude();
        Element coord = doc.createElement("Coord");
        coord.setAttribute("lat", String.valueOf(latitude));
        coord.setAttribute("lon", String.valueOf(longitude));
        coord.setAttribute("h", String.valueOf(altitude));
        root.appendChild(coord);
    }
    
    /**
     * ErrRangeElement
     * @param root
     * @param location
     */
    public void setErrRange(Element root, Location location)
    {
        if(root==null || location == null)
            throw new IllegalArgumentException();
        
        // The accuracy from Location, in metres, is written as float text; 25.0f gives "25.0".
        float accuracy = location.getAccuracy();
        Element errRange = doc.createElement("ErrRange");
        errRange.setAttribute(VAL, String.valueOf(accuracy));
        root.appendChild(errRange);
    }
    
    /**
     * Adds JarInfo with a fixed version attribute; the value does not come from any argument.
     */
    public void setJarInfo(Element root)
    {
    	if(root == null)
    		throw new IllegalArgumentException();
    	
    	Element jarInfo = doc.createElement("JarInfo");
    	jarInfo.setAttribute("version","V2.6.1");
    	root.appendChild(jarInfo);
    }
    
    /**
     * Unlike setCellInfo, a null bean is allowed here and adds nothing. The height attribute is
     * always the text "0", whatever the bean holds.
     */
    public void setLocationInfo(Element root, PluckDataBean pdBean)
    {
    	if(root == null )
    		throw new IllegalArgumentException();
    	if(pdBean == null)	
    		return;
    		
    	Element locInfo = doc.createElement("LocInfo");
    	locInfo.setAttribute("lat", pdBean.getLat());
    	locInfo.setAttribute("lon", pdBean.getLon());
    	locInfo.setAttribute("h", "0");
    	root.appendChild(locInfo);
    }
    
    public void setNeighboringCellInfo(Element root,PluckDataBean pdBean)
    {
    	// The element is added only when root is non-null and the bean's neighbouring-cell text is
    	// non-empty according to LocationUtil.isEmpty; otherwise nothing is appended.
    	if(root != null && !LocationUtil.isEmpty(pdBean.getNeighboringCellInfo()))
    	{
    		Element element = doc.createElement("NeighboringCellInfo");
    		element.setAttribute(VAL, pdBean.getNeighboringCellInfo());
    		root.appendChild(element);
    	}
    }
    
    /**
     * ParamElement 
     * @param root
     * @param params
     */
    public void setParam(Element root, String params)
    {
        if(root==null)
        	throw new IllegalArgumentException();
        
        if(LocationUtil.isEmpty(params))
        	return;
        
        // split takes a regular expression, so the pipe is escaped. An unescaped "|" would match
        // the empty string and split between every character. A string of separators only, such as
        // "||", gives an empty array.
        String paramArr[] = params.split("\\|");
        if(paramArr==null || paramArr.length <= 0)
        	return;
        
        for(int i=0;i<paramArr.length;i++)
        {
            String param = paramArr[i];
            String name_val[] = param.split("=");
            
            // Only entries that split into exactly two parts become Param elements. For
            // "a=1|b|c=2=3" only a=1 is kept, since "b" gives one part and "c=2=3" gives three.
            // split also drops trailing empty parts, so "k=" gives one part and is skipped.
            if(name_val.length == 2)
            {
                Element Param = doc.createElement("Param");
                Param.setAttribute("name", name_val[0]);
                Param.setAttribute(VAL, name_val[1]);
                root.appendChild(Param);;
            }
        }
    }
    
    /**
     * Create a sub-element of Params
     * @param root
     * @param params
     */
    public void setParams(Element root,String params)
    {
    	if(root == null)
    		throw new IllegalArgumentException();
    	
    	if(LocationUtil.isEmpty(params))
    		return;
    	
    	Element Params = doc.createElement("Params");
    	setParam(Params,params);
    	root.appendChild(Params);
    }
    
    public void setPhoneInfo(String strModel, String strOs, String strVersion,Element root)
    {
    	if(root == null)
    		throw new IllegalArgumentException();
    	
    	Element phoneInfo = doc.createElement("PhoneInfo");
    	phoneInfo.setAttribute("model", strModel);
    	phoneInfo.setAttribute("os", strOs);
    	phoneInfo.setAttribute("version", strVersion);
    	root.appendChild(phoneInfo);
    }
    
    /**
     * Unlike the log-record methods, a null or empty list throws here instead of returning. Writes
     * RecNum with the list size, then one UpRec per PluckDataBean. Each UpRec holds Time,
     * UserInfo, CellInfo, NeighboringCellInfo when its text is non-empty, LocInfo, then each WLAN
     * element whose value is non-empty, in that order.
     */
    public void setPluckData(
            @SuppressWarnings("rawtypes") List list, Element root)
    {
        if(list==null || list.size()<=0 || root==null)
            throw new IllegalArgumentException();
        
        int nLen = list.size();
        Element recNum = doc.createElement("RecNum");
        recNum.setAttribute(VAL, String.valueOf(nLen));
        root.appendChild(recNum);

        for(int i=0; i< nLen; i++)
        {
            PluckDataBean pdBean = (PluckDataBean) list.get(i);
            Element upRec = doc.createElement("UpRec");
            
            Element time = doc.createElement("Time");
            time.setAttribute(VAL, pdBean.getTime());
            upRec.appendChild(time);

    		// UserInfo
    		setTelephoneInfo(upRec,pdBean);

    		// CellInfo
    		setCellInfo(upRec,pdBean);

    		// NeighboringCellInfo
    		setNeighboringCellInfo(upRec,pdBean);
    		
    		// LocInfo
    		setLocationInfo(upRec,pdBean);

    		// WLAN
    		setWifiMac(upRec,pdBean.getWifiMac());
    		// The WLAN setters skip empty values, so an UpRec may carry none of the four WLAN
    		// elements.
    		setWifiRelex(upRec,pdBean.getWifiRelex());
    		setWifiSSID(upRec,pdBean.getWifiSSID());
    		setWifiCAPA(upRec,pdBean.getWifiCAPA());

    		root.appendChild(upRec);
        }
    }
    
    /**
     * PosLevel
     * @param strPosLevel
     * @param root
     */
	public void setPosLevel(String strPosLevel, Element root) 
	{
		// A null root or empty level is skipped without error, unlike setPosType, which throws for
		// the same inputs.
		if(root==null  || LocationUtil.isEmpty(strPosLevel))
		    return;
	        
	    Element PosLevel = doc.createElement("PosLevel");
	    PosLevel.setAttribute(VAL, strPosLevel);
	    root.appendChild(PosLevel);
		
	}
	
    public void setPosType(Element root, String strPosType)
    {
    	if(root==null || LocationUtil.isEmpty(strPosType))
    		throw new IllegalArgumentException();
    	
    	Element PosType = doc.createElement("PosType");
    	PosType.setAttribute(VAL, strPosType);
    	root.appendChild(PosType);
    }
    
    /**
     * ResultElement 
     * @param root 
     * @param strName 
     * @param strErrCode 
     */
    public void setResult(Element root, String strName, String strErrCode)
    {
    	if(root==null || LocationUtil.isEmpty(strName) || LocationUtil.isEmpty(strErrCode))
    		throw new IllegalArgumentException();
    	
    	// The element's tag is the caller's strName, and ErrDesc holds whatever text
    	// LocationUtil.getErrDesc gives for strErrCode.
    	Element Result = doc.createElement(strName);
    	Result.setAttribute("ErrCode", strErrCode);
    	Result.setAttribute("ErrDesc", LocationUtil.getErrDesc(strErrCode));
    	root.appendChild(Result);
    }
    
    /**
     * Creates a fresh top element on each call. A second call replaces root, so children appended
     * to the earlier root no longer appear in the toString output.
     */
    public void setRoot(String nodeTag)
    {
    	if(LocationUtil.isEmpty(nodeTag))
    		throw new IllegalArgumentException();
    	
    	root = doc.createElement(nodeTag);
    }
    
    /**
     * ServID
     * @param strServID
     * @param root
     */
    public void setServId(String strServID, Element root)
    {
    	if(LocationUtil.isEmpty(strServID) || root==null)
    		throw new IllegalArgumentException();
    	
    	Element ServID = doc.createElement("ServID");
    	ServID.setAttribute(VAL, strServID);
    	root.appendChild(ServID);
    }
    
    /**
     * Same shape as setClientLogRecs, but with the tags ServRecNum, ServUpRecs and ServUpRec. Each
     * Id holds only srid, in val, and the type-2 log sections add apn and TimeInfo.
     */
    public void setServLogRecs(@SuppressWarnings("rawtypes") List list, Element root)
    {
    	if(root == null)
    		throw new IllegalArgumentException();
    	
    	if(list == null || list.size()<=0)
    		return;
    	int nLen = list.size();
    	
    	Element PosRecNum = doc.createElement("ServRecNum");
    	PosRecNum.setAttribute(VAL, String.valueOf(nLen));
    	root.appendChild(PosRecNum);
    	
    	Element PosUpRecs = doc.createElement("ServUpRecs");
    	for(int i=0; i< nLen; i++)
    	{
    		LogInfoBean logInfo = (LogInfoBean) list.get(i);
    		Element PosUpRec = doc.createElement("ServUpRec");
    		
    		// Id
    		Element Id = doc.createElement("Id");
    		Id.setAttribute(VAL,logInfo.getSrid());
    		PosUpRec.appendChild(Id);
    		
    		// LOG
    		setLogRecInfo(PosUpRec,logInfo,2);
    		
    		PosUpRecs.appendChild(PosUpRec);
    	}
    	root.appendChild(PosUpRecs);
    }
    
    /**
     * SPID
     * @param strSPID
     * @param root
     */
    public void setSpId(String strSPID, Element root)
    {
    	if(LocationUtil.isEmpty(strSPID) || root==null)
    		throw new IllegalArgumentException();
    	
    	Element SPID = doc.createElement("SPID");
    	SPID.setAttribute(VAL, strSPID);
    	root.appendChild(SPID);
    }
    
    /**
     * UserInfo
     * @param root
     * @param pdBean
     */
    public void setTelephoneInfo(Element root, PluckDataBean pdBean)
    {
    	if(root == null )
    		throw new IllegalArgumentException();
    	
        Element userInfo = doc.createElement("UserInfo");
        // IMEI
        userInfo.setAttribute("imei", pdBean.getImei());
        userInfo.setAttribute("imsi", pdBean.getImsi());
        userInfo.setAttribute("UserAgent", pdBean.getUserAgent());
        root.appendChild(userInfo);
    }
    
    /**
     * Time
     * @param date
     * @param root
     */
    public void setTime(Date date,Element root)
    {
        if(date==null || root==null)
            throw new IllegalArgumentException();
        
        // The value written comes from LocationUtil.getDateString(); the date argument is only
        // checked for null and is not otherwise read here.
        String strDate = LocationUtil.getDateString();
        Element time = doc.createElement("Time");
        time.setAttribute(VAL, strDate);
        root.appendChild(time);
    }
    
    /**
     * UpID
     * @param strUpID
     * @param root
     */
    public void setUpId(String strUpID, Element root)
    {
    	if(LocationUtil.isEmpty(strUpID) || root==null)
    		throw new IllegalArgumentException();
    	
    	Element upId = doc.createElement("UpId");
    	upId.setAttribute(VAL, strUpID);
    	root.appendChild(upId);
    }
    
    /**
     * Each WLAN setter skips a null root or an empty value without error, so setPluckData can call
     * all four unconditionally.
     */
    public void setWifiCAPA(Element root, String strWifiCAPA)
    {
        if(root==null || LocationUtil.isEmpty(strWifiCAPA))
        	return;
        
        Element WLANCAPA = doc.createElement("WLANCAPA");
        WLANCAPA.setAttribute(VAL, strWifiCAPA);
        root.appendChild(WLANCAPA);
    }
    
    public void setWifiMac(Element root, String strWifiMac)
    {
        if(root==null || LocationUtil.isEmpty(strWifiMac))
            return;
        
        Element WLANIdentifier = doc.createElement("WLANIdentifier");
        WLANIdentifier.setAttribute(VAL, strWifiMac);
        root.appendChild(WLANIdentifier);
    }
    
    public void setWifiRelex(Element root, String strWifiRelex)
    {
        if(root==null || LocationUtil.isEmpty(strWifiRelex))
        	return;
        
        Element WLANMatcher = doc.createElement("WLANMatcher");
        WLANMatcher.setAttribute(VAL, strWifiRelex);
        root.appendChild(WLANMatcher);
    }
    
    public void setWifiSSID(Element root, String strWifiSSID)
    {
        if(root==null || LocationUtil.isEmpty(strWifiSSID))
        	return;
        
        Element WLANSSID = doc.createElement("WLANSSID");
        WLANSSID.setAttribute(VAL, strWifiSSID);
        root.appendChild(WLANSSID);
    }
    
    /**
     * 
     * generate the XML 
     * Build document and return XML from serialisation, 
     */
    @Override
	public String toString()
    {
        // Returns null when serialization throws, since the exception is printed and not rethrown.
        // setRoot must have run first; otherwise root.getNodeName fails and null is returned the
        // same way.
        String result = null;
        if(doc != null)
        {
            try
            {
                XmlSerializer serializer = Xml.newSerializer();

                StringWriter writer = new StringWriter();
                serializer.setOutput(writer);
                // Writes the XML declaration with UTF-8 encoding and standalone set to no.
                serializer.startDocument("UTF-8", false);
                
                // XmlSerializer.docdecl writes "<!DOCTYPE" directly followed by this text, hence
                // the leading space. For a root tag Req the result is <!DOCTYPE Req SYSTEM
                // "Req.dtd">.
                String docdecl = " "+root.getNodeName() + " SYSTEM \"" + root.getNodeName() + ".dtd\"";

                serializer.docdecl(docdecl);

                // The walk starts from root, not doc, because root is never appended to the
                // document.
                serializNode(root, serializer);
                
                serializer.endDocument();
                // The writer holds the complete text only after endDocument, which closes open
                // tags and flushes the serializer.
                result = writer.toString();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    	// Return the result of the transformation in a string
    	return result;
    }
}
