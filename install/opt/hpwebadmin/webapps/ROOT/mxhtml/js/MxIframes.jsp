<%@ page contentType="text/javascript" %>
// Hidden iframes that carry the messages of the HTML components to their url handler.
// The handler's answer runs in the iframe and ends by disposing of it.

var MxIframeCount = 0;

function MxIframeLoad(szUrl)
{
    var szId = "MxIframe" + (++MxIframeCount) + "_" + new Date().getTime();
    var frame = document.createElement("iframe");
    frame.id = szId;
    frame.style.display = "none";
    frame.src = szUrl + (szUrl.indexOf("?") < 0 ? "?" : "&") + "<%= com.hp.mx.html.core.MxHtmlUtil.MX_IFRAME_ID %>=" + szId;
    document.body.appendChild(frame);
}

function MxIframeRemove(szId)
{
    var frame = document.getElementById(szId);
    if (frame != null)
        frame.parentNode.removeChild(frame);
}

// Called from inside the iframe: the page holding it removes it once this script is done.
function MxIframeDisposeById(szId)
{
    if (parent != window)
        parent.setTimeout("MxIframeRemove('" + szId + "')", 0);
}
