/*
 * Checks each incoming JAX-RS request before resource matching and either lets it through,
 * rewrites it, or aborts it with a JSON error body. It first rejects configured URLs whose query
 * values or body match a shell-character pattern. It then turns login requests into a new session
 * key passed on as a query parameter. Other requests are authorized by a cavToken, or by a product
 * key checked against session data stored in the DashboardServer servlet context. The helpers pull
 * the token or key from headers, query parameters or the JSON body, and the body readers put the
 * consumed bytes back as a fresh entity stream so the resource method can still read the body.
 */
package pac1.Bean.acl.main;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.container.PreMatching;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

import org.apache.commons.io.IOUtils;
import org.glassfish.jersey.message.internal.ReaderWriter;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;

import pac1.Bean.Base64;
import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.acl.dto.URLInformation;
import pac1.Bean.acl.dto.UniqueUserInfo;
import pac1.Bean.acl.dto.UserSessionInfo;

/**
 * PreMatching runs this filter before a resource method is chosen, which is why setRequestUri in
 * the login branch still changes the URI and query that the resource sees.
 */
@Provider
@PreMatching
public class ACLContainerRequestFilter implements ContainerRequestFilter {

	/**
	 * Both fields are injected by the container; filter overwrites this field with the
	 * DashboardServer context, and all later session reads and writes use that context.
	 */
	@Context	ServletContext context;
	@Context	HttpServletRequest requestContext;
	private static String className = "ACLContainerRequestFilter";
	/**
	 * A regex character class used by validateURLForCmd; because the field is static, a
	 * globalFilter value in validateURLs.json replaces it for every later check.
	 */
	private static String cmdFilters = "[$|;&$><\\!\\`]";
	
	@SuppressWarnings("unchecked")
	public void filter(ContainerRequestContext requestContext) throws IOException {
		String prodctKey=null;
		UserSessionHandler userSessionHandler = null;
		try {
			// With no injected servlet context there is no session store to consult, so the
			// request passes with no checks at all.
			if (this.context  == null) return;
			ServletContext tmpContext = this.context.getContext("/ProductUI");
			if(tmpContext != null && this.requestContext.getPathInfo().matches("/session/pre")) {   // null when no /ProductUI context runs here
				tmpContext.setAttribute("logedInContext", "/UnifiedDashboard");
			}
			this.context = this.context.getContext("/DashboardServer");
			
			URI requestUri = requestContext.getUriInfo().getBaseUri();
			URI uri = requestContext.getUriInfo().getRequestUri();
			String urlString = uri.getPath();
			boolean isRequestFrmLogin = false;
			MultivaluedMap <String, String> queryParam = requestContext.getUriInfo().getQueryParameters();
			// The character check runs before any authorization, so a matching request is refused
			// even when it carries a valid token; the body says 411 while the HTTP status is 400.
			if (validateURLForCmd(urlString, queryParam, requestContext)) {
				HashMap <String, String> map = new HashMap <String, String>();
				map.put( "status", "411" );
				map.put( "msg", "Invalid Arguments" );
				requestContext.abortWith(Response.status(Response.Status.BAD_REQUEST).entity(JSONObject.toJSONString(map)).build()) ;
				return;
			}
			
			// Cached on the instance after the first read; the value "1" selects the
			// Base64-encoded client IP in login keys.
			if (securityMode == null) securityMode = Config.getIntValue("securityEnableMode", "0");
			List<String> isMultiDCVar = null;
			List<String> isRequestFrmLoginVar = null;
			List<String> bypassGetSaasAcctDomainLogin = null;
			List<String> samlGroupLogin = null;
			boolean isAccountDomainRequest = false;
			boolean isSamlGroupRequest = false;
			
			//Used for MDC case only
			boolean isMDC = false;
			// Boolean parsing gives true only for "true" in any letter case, so isMultiDC=yes or
			// isMultiDC=1 counts as false.
			if ((isMultiDCVar = queryParam.get("isMultiDC")) != null && isMultiDCVar.get(0)!= null) {
				isMDC = new Boolean(queryParam.getFirst("isMultiDC")).booleanValue();
			}
			//Used for checking request is coming form login or not.
			if ((isRequestFrmLoginVar = queryParam.get("isRequestFrmLogin")) != null && isRequestFrmLoginVar.get(0)!= null) {
				isRequestFrmLogin = new Boolean(queryParam.getFirst("isRequestFrmLogin")).booleanValue();
			}
			if ((bypassGetSaasAcctDomainLogin = queryParam.get("requestForAccountDomain")) != null && bypassGetSaasAcctDomainLogin.get(0)!= null) {
				isAccountDomainRequest = new Boolean(queryParam.getFirst("requestForAccountDomain")).booleanValue();
			}	
			
			if ((samlGroupLogin = queryParam.get("samlGroupList")) != null && samlGroupLogin.get(0)!= null) {
				isSamlGroupRequest = new Boolean(queryParam.getFirst("samlGroupList")).booleanValue();
			}
			// Any path containing session/login takes the login branch even without the flag, and
			// the base key is read from the JSON body's productKey or pk field.
			if( urlString.contains("session/login")){
				isRequestFrmLogin = true;
				prodctKey = getProductKeyFromRequestBody(requestContext);
			}
			URI newUri = null;
			if (isRequestFrmLogin) {
				String ipPort = null;
				List<String> ipPortList = null;
				if ((ipPortList = queryParam.get("ipPort")) != null) ipPort = ipPortList.get(0);
				
				// The time format has no colons, so the key keeps exactly three colon-separated
				// fields, name:ip:time, before any MDC part is added.
				String sessionCreatedTime = ExecutionDateTime.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "MM-dd-yyyy HH-mm-ss.SSS",TimeZone.getDefault());
				 if(securityMode != null && securityMode.length() > 0 && securityMode.equals("1")){
						String clientIp = ACLPrivileges.getClientIpAddr(this.requestContext);
		  				// Base64 output contains no colon, so an IP written this way cannot add
		  				// extra separators to the colon-separated key.
		  				String urlEncodedclientIP = Base64.encodeBytes(clientIp.getBytes("UTF-8"));
		  				prodctKey = prodctKey+":"+urlEncodedclientIP + ":" + sessionCreatedTime;
		  		} else {
		  				String clientIp = ACLPrivileges.getClientIpAddr(this.requestContext);
		  				prodctKey = prodctKey+":"+clientIp + ":" + sessionCreatedTime ;
		  		}
				
				if(isMDC){
					// The multi-DC part becomes field index 3 of the key, which the host
					// comparison further down reads back.
					prodctKey = prodctKey + ":" + ipPort + UserSessionHandler.MULTI_DC;
				}
				// Login requests are not authorized here; they only carry the built key onward as
				// the newProductKey query parameter and then leave the filter.
				newUri = appendUri(uri, "newProductKey"+"="+prodctKey);
				requestContext.setRequestUri(newUri);   // rewrites the request URI with the new product key
				return;
			}

			// Loaded at most once per filter instance; if the file is absent the list stays null,
			// and the file is checked again on the next request.
			if (urlListToSkip == null) {
				File file = new File (Config.getWorkPath() + "/webapps/sys/BypassURLs.json");
	            if (file.exists() && !file.isDirectory()) {
	            	Gson gson = new Gson();
	            	urlListToSkip = gson.fromJson(new FileReader(file), ArrayList.class);
			    	if(ModuleDebugLevel.commonLogs > 1) Log.debugLogAlways(className, "filter", "", "", "url list from file"+urlListToSkip.toString());
	            }
			}

			
			// Entries must equal the full request path exactly, while the scenarios path matches
			// by substring; either way all authorization is skipped.
			if((urlListToSkip != null && urlListToSkip.contains(urlString)) || urlString.contains("/DashboardServer/v2/nethavoc/v1/scenarios")){
				if(ModuleDebugLevel.commonLogs > 1)Log.debugLogAlways(className, "filter", "", "", "url is skipped to match" + urlString);
				return;
			}else {
				if (securityMode == null) securityMode = Config.getIntValue("securityEnableMode", "0");
				if(ModuleDebugLevel.commonLogs > 1)Log.debugLogAlways (className, "filter", "", "", "Request urlString++++: " + urlString + ", productKey: "+prodctKey);

				String tokeInString = null;
				boolean isQueryParam = true;
				// Lookup order is header, then body, then query. isQueryParam stays true for the
				// header and body sources and becomes false only for the query source, and this
				// flag is passed to the decryption call.
				tokeInString = this.requestContext.getHeader("cavToken");
				if (tokeInString == null || tokeInString.isEmpty()) {
					tokeInString = getTokenFromRequestBody(requestContext);
					isQueryParam = true;
				}
				if (tokeInString == null || tokeInString.isEmpty()) {
					tokeInString = getTokenFromQueryParam(queryParam);
					isQueryParam = false;
				}
				
				if(ModuleDebugLevel.commonLogs > 1) {
					Log.debugLogAlways(className, "filter", "", "", "V2 Request url: " + urlString);
					Log.debugLogAlways(className, "filter", "", "", "V2 Request cavToken: " + ((tokeInString == null || tokeInString.isEmpty()) ? "absent" : "present") + ", isBodyToken: " + isQueryParam);
				}
				
				// A present token decides on its own: a nonzero code aborts with 401 and a body of
				// code and message, zero lets the request through, and no product-key checks run.
				if (!(tokeInString == null || tokeInString.isEmpty())) {
					int tokenErrorCode =  RestAPITokenValidation.decryptgeneratedToken(tokeInString, isQueryParam);
					if (tokenErrorCode != 0) {
						String message = RestAPITokenValidation.getErrorMessageForToken(tokenErrorCode);
						if(ModuleDebugLevel.commonLogs > 1) {
							Log.debugLogAlways(className, "filter", "", "", "V2 Token is not valid, Reason: " + message);
						}
						Map map = new HashMap();
                        Map map2 = new HashMap();
                        map2.put( "code", tokenErrorCode);
                        map2.put("msg", message);
                        map.put( "status", map2);
                        requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(JSONObject.toJSONString(map)).build());
					}
					if(ModuleDebugLevel.commonLogs > 1) Log.debugLogAlways(className, "filter", "", "", "V2 Token is valid, isTokenValid: " + tokenErrorCode);
					return;
				}
				
				// prodctKey is set only in the login branch, which has already returned, so this
				// lookup runs for every request that has no token.
				if (prodctKey == null) {
					if (queryParam.get("internalProductKey") != null) return;
					
					String headerCctx = this.requestContext.getHeader("cctx");
					if(ModuleDebugLevel.commonLogs > 1) Log.debugLogAlways(className, "filter", "", "", "V2 Request headerCctx: " + headerCctx);
					if (headerCctx != null) {
						// The cctx header is Base64-encoded JSON whose pk field is the key;
						// invalid Base64 throws here and ends in the outer catch as a 401 with
						// status 117.
						String cctxValue = new String(java.util.Base64.getDecoder().decode(headerCctx));
						if(ModuleDebugLevel.commonLogs > 1) Log.debugLogAlways(className, "filter", "", "", "V2 Request cctx: " + cctxValue);
						prodctKey = getTokenFromCctx(cctxValue);
					} else {
						if ( isAccountDomainRequest ) {
							prodctKey = getProductKeyFromRequestBody(requestContext);
						} else {
							prodctKey = getProductKeyfromReuest(queryParam, requestContext);
						}
					}
					
					// After the abort, control falls to the null check below, which returns;
					// logout requests are let through without a key.
					if (prodctKey == null) {
						if(ModuleDebugLevel.commonLogs > 1) Log.debugLogAlways(className, "filter", "", "", "V2 not get any productKey and token for Authorizaion");
						
						if (urlString.contains("v2/acl/session/logout")) { return; } 
						
						Map map = new HashMap( );
						map.put( "status", "117" );
                        requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(JSONObject.toJSONString(map)).build());
					}
				}
				if (prodctKey == null) return;
				String userSessionName = null;
				// The first colon field is the user name, which the loop below uses to tell this
				// user's sessions from other users' sessions.
				userSessionName = prodctKey.split(":")[0];
				userSessionHandler = new UserSessionHandler(prodctKey, this.context);
				UserSessionInfo userSessionList = userSessionHandler.fetchUserSessionInfoFromContext();
				if ( userSessionList == null ) {
					if(ModuleDebugLevel.commonLogs > 1) Log.debugLogAlways(className, "filter", "", "", "userSessionList object is null. Creating New.");
					// An empty object means the key lookups below find no entry, which leads to
					// the no-session branches.
					userSessionList = new UserSessionInfo();
				}
				if(ModuleDebugLevel.commonLogs > 2) Log.debugLogAlways(className, "filter", "", "", "userSessionList ="+userSessionList);
				String ipPort;
				String localNetStromPort = Config.getIntValue("netstorm.execution.mdc.port", requestUri.getPort()+"");
				int ipPort1 = Integer.parseInt(localNetStromPort);
				if (ipPort1 == -1) {
					ipPort = requestUri.getHost() + "." + 80;
				} else {
					ipPort = requestUri.getHost() + "." + ipPort1;
				}
				
				// A session flagged for deletion is removed, the whole session map is written back
				// to the context as JSON, and the request is refused unless it is a logout.
				if (userSessionList != null && userSessionList.getHmUniqueUserInfo() != null && userSessionList.getHmUniqueUserInfo().get(prodctKey) != null && userSessionList.getHmUniqueUserInfo().get(prodctKey).isMarkedDel()) {
					userSessionList.getHmUniqueUserInfo().remove(prodctKey);
					this.context.setAttribute("userSessionInfo", new Gson().toJson(userSessionList));
					if (urlString.contains("v2/acl/session/logout")) {return;}
					Map map = new HashMap( );
					map.put( "status", "117" );
                    requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(JSONObject.toJSONString(map)).build());
             	    return;
				}
                // Becomes true if any entry whose name is non-empty and differs from this user is
                // flagged for deletion; once it is true, later entries are not examined.
                boolean otherUserMarkeddel = false;
				if ( userSessionList != null ) {
					ConcurrentHashMap<String, UniqueUserInfo> hmUniqueUserInfoObj = userSessionList.getHmUniqueUserInfo();
					if (hmUniqueUserInfoObj != null) {
						for ( Map.Entry <String, UniqueUserInfo> usrInfo : hmUniqueUserInfoObj.entrySet( ) ) {
							UniqueUserInfo uniqUserInfoObj = usrInfo.getValue( );
							String userName = uniqUserInfoObj.getName();
							if ( userName != null && ! userName.equals("") && ! userName.equals(userSessionName) && ! otherUserMarkeddel){
								otherUserMarkeddel = uniqUserInfoObj.isMarkedDel( );
							}
						}
					}
				}

			    userSessionHandler.updateLastAccessTimeFlag(urlString);
			    boolean markedDeleted = false;
				// The result of isValidSession is used as is, and it is forced to true when
				// another user's session was flagged above.
				markedDeleted = userSessionHandler.isValidSession();
				boolean otherSession = otherUserMarkeddel;
				if(otherSession){
					markedDeleted = otherSession;
				}
				// session belongs to this host when the key has no MDC host part or the part matches
				boolean multiDCBypass = false;
				// A key of three fields or fewer carries no MDC host, so it is treated as local.
				if(prodctKey.split(":").length <= 3) {
					multiDCBypass = true;
				} else {
					String mdcHost = prodctKey.split(":")[3];
					if (mdcHost.equals(ipPort)) {
						multiDCBypass = true;
					}
				}
				
				// If the key has an entry, the request passes when markedDeleted is true or the
				// key ends with MULTI_DC, and otherwise gets 401. Without an entry, account-domain
				// and SAML-group requests pass and all others get 401. Logout always passes.
				if(markedDeleted || multiDCBypass){
					if ( userSessionList != null && userSessionList.getHmUniqueUserInfo() != null && userSessionList.getHmUniqueUserInfo().get(prodctKey) != null ) {
						if ( markedDeleted ) {
							return ;
						} else if (prodctKey.endsWith(UserSessionHandler.MULTI_DC)){   // allow request in child DC
							return;
						}
						if (urlString.contains("v2/acl/session/logout")) {	return;	}
						Map map = new HashMap( );
						map.put( "status", "117" );
		                requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(JSONObject.toJSONString(map)).build());
					} else if(isAccountDomainRequest) {
						Log.debugLogAlways(className, "filter", "", "byPassing request for getting saas account domain for SAAS when securityEnable mode is enabled", "url ");
						return;
					} else if(isSamlGroupRequest) {
						Log.debugLogAlways(className, "filter", "", "by Passing request for saml group check before their session is registered", null);
						return;
					} else {
						if (urlString.contains("v2/acl/session/logout")) {return; }
						Map map = new HashMap( );
						map.put( "status", "117" );
		                requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(JSONObject.toJSONString(map)).build());
					}
					return;
				} else if (prodctKey.split(":").length > 3) {
						String mdcHost = prodctKey.split(":")[3];
						if ( ! mdcHost.equals(ipPort) ) {
							String regisURL = null;
							String FINALURL = null;
							int mdcIpPort = Integer.parseInt(localNetStromPort);
							URI baseUri = requestContext.getUriInfo().getBaseUri();
							String url = "";
							if(baseUri.toString().startsWith("https")) {
								url = "https://";
							} else {
								url = "http://";
							}
							// The call targets this request's own host, with the scheme taken from
							// the base URI and the port taken from config, where -1 becomes 80; it
							// does not use the host written in the key.
							if (mdcIpPort == -1) {
								regisURL = url + baseUri.getHost() + ":" + 80;
							} else {
								regisURL = url + baseUri.getHost() + ":" + mdcIpPort;
							}
							// The single-argument URLEncoder.encode uses the platform default
							// charset; the key's colons become %3A, so "a:b" is sent as "a%3Ab".
							FINALURL = regisURL + "/DashboardServer/acl/user/registerUserSessionInfo?" + "productKey=" + URLEncoder.encode(prodctKey);
							
							URL obj = new URL(FINALURL);
							HttpURLConnection con = (HttpURLConnection) obj.openConnection();
							con.setRequestMethod("GET");
							con.setRequestProperty("Accept", "application/json");
							con.setRequestProperty("Content-Type", "application/json");
							con.setDoOutput(true);
	
							try {								 
								 // getResponseCode is what actually sends the request; a 200 lets
								 // the request through, while any other code or connection error
								 // is logged and falls through to the 401 below.
								 if(con.getResponseCode() == 200){
									 return;
								 } else {
									Log.errorLog(className, "getUserValidate", "", "", "Exception :- Failed : HTTP error code : "+con.getResponseCode());
								 }
							} catch(Exception e) {
							    Log.errorLog(className, "getUserValidate", "", "", "Exception :- Failed to check connection "+e.getMessage());
							}
							if (urlString.contains("v2/acl/session/logout")) {return; }
							Map map = new HashMap( );
							map.put( "status", "117" );
			                requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(JSONObject.toJSONString(map)).build());
						}
						
					}
			}
		} catch( Exception exception ) {
			// Any exception thrown above, such as a bad cast, a parse error or invalid Base64,
			// ends here as 401 with status 117, unless the path is a logout.
			Log.stackTraceLog(className, "filter", "", "", "Exception - ", exception);
			if (requestContext.getUriInfo().getRequestUri().getPath().contains("v2/acl/session/logout")) {return; }
			Map map = new HashMap( );
			map.put( "status", "117" );
			requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).entity(JSONObject.toJSONString(map)).build());
		}
	}
	
	/**
	 * Returns the string pk field of a JSON object. Text that is not JSON parses to null and gives
	 * null; a non-object value or a non-string pk causes a ClassCastException, which is logged and
	 * gives null.
	 */
	private String getTokenFromCctx(String cctxValue) {
		String tokenPeace = null;
		try {
			JSONObject jsonObject = (JSONObject) JSONValue.parse(cctxValue);
			if (jsonObject == null) return tokenPeace;
			tokenPeace = (String) jsonObject.get("pk");
			if (tokenPeace == null || tokenPeace.isEmpty()) {
				return  null;
			}
			return tokenPeace.toString();
		} catch (Exception e) {
			Log.stackTraceLog(className, "getTokenFromCctx", "", "", "Exception - ", e);
		}
		return null;
	}
	
	/**
	 * Only the first cavToken value is used; an empty first value gives null, and an empty list
	 * throws inside the try and also ends as null.
	 */
	private String getTokenFromQueryParam(MultivaluedMap<String, String> queryParam) {
		try {
			List<String> cavTokens = queryParam.get("cavToken");
			if (cavTokens == null || cavTokens.get(0).isEmpty()) {
				return  null;
			}
			return cavTokens.get(0);
		} catch (Exception e) {
			Log.stackTraceLog(className, "getTokenFromQueryParam", "", "", "Exception - ", e);
		}
		return null;
	}
	
	/**
	 * The body is read twice, and each getEntityBody call restores the entity stream, so the
	 * second read and the resource method still get the same bytes.
	 */
	private String getTokenFromRequestBody(ContainerRequestContext requestContext) {
		try {
			if(getEntityBody(requestContext).isEmpty()){
				return null;
			}else {
				String reqMap = getEntityBody(requestContext);
				if(ModuleDebugLevel.commonLogs > 1) Log.debugLogAlways(className, "getTokenFromRequestBody", "", "", "req playload for get token: "+(JSONObject) JSONValue.parse(reqMap));
				JSONObject jsonObject = (JSONObject) JSONValue.parse(reqMap);
				if (jsonObject == null) return null;
				String tokenPeace = (String) jsonObject.get("cavToken");
				if (tokenPeace == null || tokenPeace.isEmpty()) return  null;
				return tokenPeace.toString();
			}
		} catch (Exception e) {
			Log.stackTraceLog(className, "getTokenFromRequestBody", "", "", "Exception - ", e);
		}
		return null;
	}
	
	/**
	 * Query parameters are tried in the order productKey, productkey, pk, and the first non-empty
	 * one wins. After that the body's cctx.pk is used, or else tsdbCtx.cctx.pk; for example
	 * {"tsdbCtx":{"cctx":{"pk":"abc"}}} returns "abc".
	 */
	private String getProductKeyfromReuest(MultivaluedMap<String, String> queryParam, ContainerRequestContext requestContext) {
		String productKey = null;
		try {
			
			List<String> productkey = queryParam.get("productKey");
			List<String> productkeyVal = queryParam.get("productkey");
			List<String> productkeyKey = queryParam.get("pk");
			if (productkey != null && productkey.get(0) != null && ! productkey.get(0).isEmpty()) {
				return productkey.get(0);
			} else if (productkeyVal != null && productkeyVal.get(0) != null && ! productkeyVal.get(0).isEmpty()) {
				return productkeyVal.get(0);
			} else if (productkeyKey != null && productkeyKey.get(0) != null && ! productkeyKey.get(0).isEmpty()) {
				return productkeyKey.get(0);
			}
			
			if(getEntityBody(requestContext).isEmpty()) return null;
			String reqPayLoad = getEntityBody(requestContext);
			
			if(ModuleDebugLevel.commonLogs > 1) Log.debugLogAlways(className, "getProductKeyfromReuest", "", "", "req playload for get product key: "+(JSONObject) JSONValue.parse(reqPayLoad));
			JSONObject parentJosnObject = (JSONObject) JSONValue.parse(reqPayLoad);

			if (parentJosnObject == null) return null;
			JSONObject childJosnObject = (JSONObject) parentJosnObject.get("cctx");
			if(childJosnObject != null) {
				productKey = (String) childJosnObject.get("pk");
				if (productKey == null || productKey.isEmpty()) return  null;  //fetching product key value
			} else {
				childJosnObject = (JSONObject) parentJosnObject.get("tsdbCtx");
				if (childJosnObject == null) return null;
				childJosnObject = (JSONObject) childJosnObject.get("cctx");
				if (childJosnObject == null) return null;
				productKey = (String) childJosnObject.get("pk");
				if (productKey == null || productKey.isEmpty()) return  null; 
			}
			return productKey.toString();
		} catch (Exception e) {
			Log.stackTraceLog(className, "getProductKeyfromReuest", "", "", "Exception - ", e);
		}
		return null;
	}

		
	/**
	 * Only bodies whose media type is compatible with application/json are read; a missing media
	 * type fails the compatibility test, so the stream is left untouched and null is returned.
	 */
	private static String getProductKeyFromRequestBody(ContainerRequestContext requestContext) {

        if (MediaType.APPLICATION_JSON_TYPE.isCompatible(requestContext.getMediaType())) {

            try {

                String jsonBody = IOUtils.toString(requestContext.getEntityStream(), StandardCharsets.UTF_8.name());

                JsonElement jsonelement = null;

                // The productKey field takes precedence over pk. A body that is not a JSON object
                // throws an unchecked exception that is not caught here, before the stream is
                // restored.
                jsonelement = (new JsonParser().parse(jsonBody)).getAsJsonObject().get("productKey");
                if(jsonelement == null) {jsonelement = (new JsonParser().parse(jsonBody)).getAsJsonObject().get("pk");}
                if(ModuleDebugLevel.commonLogs >2) Log.debugLog(className, "getProductKeyFromRequestBody", "", "", "parser ="+jsonelement);

                // The body was fully consumed by the read above, so the same bytes are put back
                // for later readers before returning.
                requestContext.setEntityStream(new ByteArrayInputStream(jsonBody.getBytes(StandardCharsets.UTF_8)));

                if(jsonelement == null) {
                    return null;
                }

                return jsonelement.getAsString();
                
            } catch (IOException e) {
    			Log.stackTraceLog(className, "getProductKeyFromRequestBody", "", "", "Exception - ", e);
            }
        }
        return null;
    }
	/**
	 * Copies the whole entity into memory, resets the entity stream to those bytes, and returns
	 * them decoded with the default charset plus a trailing newline. On an IOException it returns
	 * an empty string.
	 */
	private static String getEntityBody(ContainerRequestContext requestContext) {
		ByteArrayOutputStream into = new ByteArrayOutputStream();
		InputStream input = requestContext.getEntityStream();
		try {
			StringBuilder sb = new StringBuilder();
			ReaderWriter.writeTo(input, into);
			byte[] requestEntity = into.toByteArray();
			if (requestEntity.length == 0) {
				sb.append("").append("\n");
			} else {
				sb.append(new String(requestEntity)).append("\n");
			}
			requestContext.setEntityStream(new ByteArrayInputStream(requestEntity));	
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
	
		return "";
	}
	
	/**
	 * A true result means reject the request. Only paths listed in validateURLs.json with isValCmd
	 * true are tested, using that entry's filters regex if set, or else the global class, first
	 * against the query values and then against the body.
	 */
	public static boolean validateURLForCmd(String urlPath, MultivaluedMap <String, String> queryParam, ContainerRequestContext requestContext) {
		try {
			// When the file is absent an empty map is published, so the file is not read again. A
			// file with no urlList makes the loop throw, which leaves the map null, so loading is
			// tried again on the next request.
			if (urlInfoMap == null) {
				HashMap <String, URLInformation> loadedMap = new HashMap <String, URLInformation>();   // published only when fully read
				File file = new File(Config.getWorkPath() + "/webapps/sys/validateURLs.json");
				if (file.exists() && !file.isDirectory()) {
					JSONParser parser = new JSONParser();
					Object obj = parser.parse(new FileReader(file));
					JSONObject jsonObject = (JSONObject) obj;
					if (jsonObject.get("globalFilter") != null) {
						cmdFilters = jsonObject.get("globalFilter").toString();
					}
					JSONArray filtersList = (JSONArray) jsonObject.get("urlList");
					for (Object element: filtersList) {
						JSONObject urlObj = (JSONObject) element;
						if (urlObj.get("url") != null) {
							URLInformation urlInfo = new URLInformation();
							if(urlObj.get("isValCmd") != null) {
								// The cast means isValCmd must be a JSON boolean and filters must
								// be a JSON string in the file.
								Boolean isValCmd = (Boolean)urlObj.get("isValCmd");
								urlInfo.setCmdURLVal(isValCmd);
							}
							if(urlObj.get("filters") != null) {
								String filters = (String)urlObj.get("filters");
								urlInfo.setFilters(filters);
							}
							loadedMap.put(urlObj.get("url").toString(), urlInfo);
						}
					}
					
				}
				urlInfoMap = loadedMap;
			}
			
			// Paths are matched exactly; any path not in the map is never rejected.
			if (urlInfoMap != null && urlInfoMap.get(urlPath) != null) {
				URLInformation urlInfo = urlInfoMap.get(urlPath);
				if (!urlInfo.isCmdURLVal()) return false;
				
				Pattern pattern = Pattern.compile(cmdFilters);
				if(urlInfo.getFilters() != null) {
					System.out.println("provided filters are = " + urlInfo.getFilters());
					pattern = Pattern.compile(urlInfo.getFilters());
				}
				// The pattern runs over the toString form of the value lists. For example, a=x;y
				// gives "[[x;y]]", which contains ';' and so is found by the default class.
				Matcher matcher = pattern.matcher(queryParam.values().toString());
				boolean bFound = matcher.find();
				if (!bFound) {
					String body = getEntityBody(requestContext).trim();
					if(!body.equals("")) {
						matcher = pattern.matcher(body);
					    bFound = matcher.find();
					}
				}
				Log.debugLogAlways(className, "validateURLForCmd", "", "", "is Special character are present in query param or body = " + bFound + ".\nURL = " + urlPath + "\nFilter = " + cmdFilters);
				return bFound;
			}
			return false;
		} catch(Exception e) {
			// Any failure, including an invalid regex from the file, returns false, so the request
			// is not rejected.
			e.printStackTrace();
		}
		return false;
	
	}
	/**
	 * Adds one query pair to a URI while keeping the existing query and fragment as raw text. For
	 * example, /a?x=1 with "k=v w" gives /a?x=1&k=v%20w, because the URI constructor quotes the
	 * space. On any error it returns the original URI.
	 */
	public static URI appendUri(URI uri, String appendQuery) throws URISyntaxException {
		try {
			String newQuery = uri.getRawQuery();   // kept encoded, so that an encoded & or = stays inside its value
			appendQuery = new URI(null, null, null, appendQuery, null).getRawQuery();
			if (newQuery == null) {
				newQuery = appendQuery;
			}else {
				newQuery += "&" + appendQuery;
			}
			URI newUri = new URI(new URI(uri.getScheme(),
			uri.getAuthority(), uri.getPath(), null, null) + "?" + newQuery + (uri.getRawFragment() == null ? "" : "#" + uri.getRawFragment()));
			return newUri;
		}catch(Exception e) {
			e.printStackTrace();
			return uri;
		}
		
		}
	/**
	 * Shared by all instances and replaced in a single assignment, so readers see either null or a
	 * fully loaded map.
	 */
	static volatile HashMap <String, URLInformation> urlInfoMap = null;
	/**
	 * Per-instance cache of exact paths to skip, loaded lazily by filter.
	 */
	private ArrayList<String> urlListToSkip=null;
	/**
	 * Per-instance cache of the securityEnableMode setting, kept as text; it defaults to "0".
	 */
	private String securityMode = null;
	
	public static void main(String[] args) throws IOException {
	    String FINALURL = "http://203.0.113.10/DashboardServer/acl/user/registerUserSessionInfo?" + URLEncoder.encode("productKey=demo:203.0.113.10:08-03-2018 10-52-57:null:MDC");	    
	  
	}
}
