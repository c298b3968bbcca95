/*
 * Receives SAX events for a policy document and writes the values straight into the Policy it was
 * built with. startElement reads attributes and creates watermark and location objects. Every
 * start and end tag goes to PolicyXmlChecker, so characters knows which element's text it is
 * getting, and endDocument turns a whole-area location into the document-wide rights. Element
 * order matters: WATERMARKS must come before WATERMARK, and RIGHTSOFLOCATIONS before LOCATION.
 * LOCATION must come before RIGHTS and the five right elements, since each later element works on
 * the last object the earlier one created.
 */
package com.dalrinex.m.policy;

import android.util.Log;

import com.dalrinex.m.util.Base64;
import com.dalrinex.m.util.FmgLog;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class PolicySaxCustomHandler extends DefaultHandler {
  final Policy policy;
	/**
	 * Tracks which element is open; the is... checks in characters depend on this state.
	 */
	private PolicyXmlChecker polXmlChecker = new PolicyXmlChecker();

	PolicySaxCustomHandler(Policy pol) {
		super();
		policy = pol;
	}
	
	/**
	 * Every external entity resolves to empty text, so the parser reads nothing beyond the given
	 * bytes.
	 */
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		// external entities are never loaded
		return new InputSource(new StringReader(""));
	}
	
	@Override
	public void startDocument() {
	}

	/**
	 * If several whole-area locations exist, the last one wins because the loop does not stop.
	 * Example: [WHOLE, A] takes the five rights from WHOLE and leaves [A]; [WHOLE] alone leaves
	 * the list null, so hasRights skips the location check.
	 */
	@Override
	public void endDocument() {
		boolean isSetAllRights = false;
		
		// the whole-area location sets the default rights and is removed from the list
		if (policy.mLocations == null) return;
		if (policy.mLocations.size() == 0) return;
		Location tmpLoc = null;
		
		for (Location loc : policy.mLocations) {
			if (loc.getType().equalsIgnoreCase(Location.TYPE_WHOLE_AREA)) {
				tmpLoc = loc;
				isSetAllRights = true;
			}
		}
		
		if (!isSetAllRights) return;		
		policy.mRightView = tmpLoc.getRights().isRightsView();
		policy.mRightEdit = tmpLoc.getRights().isRightsEdit();
		policy.mRightDecrypt = tmpLoc.getRights().isRightsDecrypt();
		policy.mRightsExtract = tmpLoc.getRights().isRightsExtract();
		policy.mRightsSecureExtract = tmpLoc.getRights().isRightsSecureExtract();
		policy.mLocations.remove(tmpLoc);
		
		if (policy.mLocations.size() == 0) {
			policy.mLocations = null;
		}
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// The checker is told first, so its state already covers this element when its text
		// arrives.
		polXmlChecker.doTagProcess(localName, true);		
		if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_policy)) {// root tag
			try {
			  for(int i = 0; i < atts.getLength(); ++i) {
			    String name = atts.getLocalName(i);
			    if("".equals(name)) {
			      atts.getQName(i);
			    } else if("version".equals(name)) {
			      // A bad number in version or revision becomes SAXException, which decode reports
			      // as PolicyXmlException.
			      policy.mVersion = Double.parseDouble(atts.getValue(i));
			    } else if("revision".equals(name)) {
			      policy.mRivision = Long.parseLong(atts.getValue(i));
			    } else if("until".equals(name)) {
			      // GMT is appended so getPolicyEndTime can parse the zone with its z pattern
			      // letter.
			      policy.mPolicyEndTime = atts.getValue(i) + "GMT";
			    }
			  }
			} catch(NumberFormatException nfe) {
			  throw new SAXException("NumberFormatException");
			}
	    
		}
	    
		if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_login)) { // root tag
			String name;
			String value;
			for(int i = 0; i < atts.getLength(); ++i) {
				name = atts.getLocalName(i);
				value = atts.getValue(i);
				if("timeout".equals(name)) {
					policy.mLoginTimeout = Long.parseLong(value);
				} else if("isAllowAutoLogin".equals(name)) {
					// Only the exact lowercase value true enables auto-login.
					if (value.equals("true"))
						policy.mAllowAutoLogin = true;
					else 
						policy.mAllowAutoLogin = false;
				} else if("autoLoginPeriod".equals(name)) {
					// Example: "7" gives 7 × 86,400,000 = 604,800,000 ms; the L suffix makes the
					// multiplication long. A non-numeric value leaves 0.
					try {
						// days to milliseconds
						policy.mAutoLoginPeriod = Integer.parseInt(value) * 86400000L;
					} catch (NumberFormatException e) {
						policy.mAutoLoginPeriod= 0;
				  	}
				}
			}
		}

		if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_watermarks)) { // root tag
			// Each WATERMARKS element starts a new list that the following WATERMARK entries
			// append to.
			policy.mWatermarks = new ArrayList<Watermark>();
		} else if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_watermark)) { // root tag
		  Watermark wm = new Watermark();
		  String name;
		  String value;
			for(int i = 0; i < atts.getLength(); ++i) {
			  name = atts.getLocalName(i); 
			  value = atts.getValue(i);
			  if("type".equals(name)) {
			    wm.setType(value);
			  } else if("position".equals(name)) {
          wm.setPosition(value);
			  } else if("align".equals(name)) {
          wm.setAlign(value);
			  } else if("transparency".equals(name)) {
          wm.setTransparency(Integer.parseInt(value));
			  } else if("imagetype".equals(name)) {
          wm.setImageType(value);
			  } else if("size".equals(name)) {
          wm.setSize(Integer.parseInt(value));
			  }
			}
			// characters later fills the digest, image data or text of this last entry.
			policy.mWatermarks.add(wm);
			return;
		} 
				
    // mVersion comes from the root policy element, which is read first. These elements are
    // considered only for version 1.2 or later; in older documents the defaults stay.
    if (policy.mVersion >= 1.2) {
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_rootedDevice)) {
        String val = atts.getValue(PolicySaxCustomHandler.attr_doc_use_enable);
        // Only false, in any case, forbids rooted devices.
        if (val != null && val.equalsIgnoreCase("false")) {
          policy.mIsAllowRootedPhone = false;
        } else {
          // if "doc-use-enable" has been missed, it means use is allowed.
          policy.mIsAllowRootedPhone = true; 
        }
        Log.i("ROOTEDDEVICE", "ROOTEDDEVICE: " + policy.mIsAllowRootedPhone);
      } 
      
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_usage)) {
        String val = atts.getValue(PolicySaxCustomHandler.attr_enable);
        // Missing or false disables and true enables; any other value leaves the earlier setting.
        // GPS below follows the same rule.
        if (val == null || val.equals("false")) {
          policy.mIsUseLogging = false;
        } else if (val.equals("true")) {
          policy.mIsUseLogging = true;
        }
        Log.i("USAGE", "USAGE: " + policy.mIsUseLogging);
      } 
      
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_gps)) {
        String val = atts.getValue(PolicySaxCustomHandler.attr_enable);
        if (val == null || val.equals("false")) {
          policy.mIsGPSEnable= false;
        } else if (val.equals("true")) {
          policy.mIsGPSEnable = true;
        }
        Log.i("GPS", "GPS: " + policy.mIsGPSEnable);
      }
      
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_screencapture)) {
        // Only the first attribute is examined: prevent="on" in any case sets true, any other
        // value sets false.
        String name = atts.getLocalName(0);
        if (PolicySaxCustomHandler.attr_prevent.equalsIgnoreCase(name)) {
        	policy.mScreenCapture = "on".equalsIgnoreCase(atts.getValue(0)) ? true : false;
        }
      }
      
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_rotation)) {
        String name = atts.getLocalName(0);
        if (name.equalsIgnoreCase(PolicySaxCustomHandler.attr_required)) {
        	// required="yes" in any case makes location rights mandatory, and the new list
        	// replaces any locations read before.
        	policy.mRequiredRightofLocations = atts.getValue(0).equalsIgnoreCase("yes") ? true : false;
        	policy.mLocations = new ArrayList<Location>();
        }
      }
      
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_location)) {
        Location loc = new Location();
        // The type comes from the first attribute, whatever its name; endDocument compares it with
        // Location.TYPE_WHOLE_AREA.
        String type = atts.getValue(0);
        loc.setType(type);
        policy.mLocations.add(loc);
      }
      
      if (localName.equalsIgnoreCase("RIGHTS")) {
      	LocationRights rights = new LocationRights();
      	// The new rights object goes to the most recent LOCATION, which the right elements below
      	// then fill.
      	policy.mLocations.get(policy.mLocations.size() - 1).setRights(rights);
      }
      
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_view)) {
      	// Each right element is read only when its first attribute is named use: ALLOW in any case
      	// grants and any other value denies, on the last location's rights.
      	String val = atts.getLocalName(0);
      	if (val.equalsIgnoreCase("use")) {
      		boolean isRight = atts.getValue(0).equalsIgnoreCase("ALLOW") ? true:false;
      		policy.mLocations.get(policy.mLocations.size() - 1).getRights().setRightsView(isRight);
      	}
      }
      
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_edit)) {
      	String val = atts.getLocalName(0);
      	if (val.equalsIgnoreCase("use")) {
      		boolean isRight = atts.getValue(0).equalsIgnoreCase("ALLOW") ? true:false;
      		policy.mLocations.get(policy.mLocations.size() - 1).getRights().setRightsEdit(isRight);
      	}
      }
      
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_save)) {
      	String val = atts.getLocalName(0);
      	if (val.equalsIgnoreCase("use")) {
      		boolean isRight = atts.getValue(0).equalsIgnoreCase("ALLOW") ? true:false;
      		policy.mLocations.get(policy.mLocations.size() - 1).getRights().setRightsSave(isRight);
      	}
      }
       
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_extract)) {
      	String val = atts.getLocalName(0);
      	if (val.equalsIgnoreCase("use")) {
      		boolean isRight = atts.getValue(0).equalsIgnoreCase("ALLOW") ? true:false;
      		policy.mLocations.get(policy.mLocations.size() - 1).getRights().setRightsExtract(isRight);
      	}
      }
      
      if (localName.equalsIgnoreCase(PolicySaxCustomHandler.element_secure_extract)) {
      	String val = atts.getLocalName(0);
      	if (val.equalsIgnoreCase("use")) {
      		boolean isRight = atts.getValue(0).equalsIgnoreCase("ALLOW") ? true:false;
      		policy.mLocations.get(policy.mLocations.size() - 1).getRights().setRightsSecureExtract(isRight);
      	}
      }
    }
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// qName is used when the parser reports no local name.
		if ("".equals(localName)) {
			localName = qName;
		}
		polXmlChecker.doTagProcess(localName, false);
	}

	@Override
	public void characters(final char ch[], final int start, final int length) throws SAXException {
		// An element's text may arrive over several calls; only the signature id and value join
		// the trimmed chunks, and the other branches keep the last chunk.
		String textStr = new String(ch, start, length);
		if (polXmlChecker.isWmDigestValue()) {
		  try {
		    // The watermark digest is Base64-decoded; on failure the text is logged and the digest
		    // is left unset.
		    policy.mWatermarks.get(policy.mWatermarks.size() - 1).setDigestValue(Base64.decode(textStr));
      } catch (IOException e) {
        FmgLog.e("Policy", "current parse data : " + textStr);
      }
		} else if (polXmlChecker.isWmImageData()) {
		  policy.mWatermarks.get(policy.mWatermarks.size() - 1).setImageData(textStr);
		} else if (polXmlChecker.isWatermark()) {
		  // 이미지 워터마크의 텍스트는 처리하지 않는다.
		  if (policy.mWatermarks.get(policy.mWatermarks.size() - 1).getType().equalsIgnoreCase("image")) return; 
		  try {
		    // Text watermarks are Base64-decoded; if decoding fails, the raw text is stored
		    // instead.
		    byte[] buf = Base64.decode(textStr.trim());
		    textStr = new String(buf); 
		  } catch (IOException e) {
		    Log.d("Policy", "characters() - Base64.decode(textStr.trim()) : " + e.getMessage());
		  }
		  policy.mWatermarks.get(policy.mWatermarks.size() - 1).setWatermarkText(textStr);
		}else if (polXmlChecker.isSignatureId()) {
			if (policy.mSignatureId == null) {
        policy.mSignatureId = textStr.trim();
      } else {
        policy.mSignatureId += textStr.trim();
      }
		} else if (polXmlChecker.isSignatureVal()) {
			if (policy.mSignatureVal == null) {
        policy.mSignatureVal = textStr.trim();
      } else {
        policy.mSignatureVal += textStr.trim();
      }
		} else if (polXmlChecker.isExtFiles()) {
			policy.mExtFiles = textStr;
		} else if (polXmlChecker.isUsage()) {
			policy.mUsageServerUrl = textStr;
		} else if (polXmlChecker.issLat()) {
			// Latitude, longitude and radius go to the last LOCATION; the radius must be an
			// integer, in the meters hasRightsInArea compares against.
			policy.mLocations.get(policy.mLocations.size() - 1).setLatitude(Double.parseDouble(textStr));
		} else if (polXmlChecker.isLng()) {
			policy.mLocations.get(policy.mLocations.size() - 1).setLongitude(Double.parseDouble(textStr));
		} else if (polXmlChecker.isRadius()) {
			policy.mLocations.get(policy.mLocations.size() - 1).setRadius(Integer.parseInt(textStr));			
		}
	}
	
	/**
	 * Element names are matched case-insensitively. The enable and doc-use-enable attributes are
	 * looked up by exact name through Attributes.getValue.
	 */
	private static final String element_rootedDevice = "ROOTEDDEVICE";
	private static final String element_screencapture = "SCREENCAPTURE";
	private static final String element_login = "LOGIN";
	private static final String element_gps = "GPS";
	private static final String element_usage = "USAGE";
	private static final String element_policy = "policy";
	private static final String element_watermarks = "WATERMARKS";
	private static final String element_watermark = "WATERMARK";
	private static final String element_location = "LOCATION";
	private static final String element_rotation = "RIGHTSOFLOCATIONS";
	private static final String element_view = "VIEW";
	private static final String element_edit = "EDIT";
	private static final String element_save = "SAVE";
	private static final String element_extract = "EXTRACT";
	private static final String element_secure_extract = "SECURE_EXTRACT";
	
	private static final String attr_enable = "enable";
	private static final String attr_doc_use_enable = "doc-use-enable";
	private static final String attr_prevent = "prevent";
	private static final String attr_required = "required"; 
}
