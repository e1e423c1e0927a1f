// Browser helpers of the HTML components.

function MxBrowserIsGecko()
{
    return navigator.userAgent.indexOf("Gecko") >= 0;
}

// Links a stylesheet into the page once.
function MxBrowserCssAdd(szFile)
{
    var links = document.getElementsByTagName("link");
    for (var i = 0; i < links.length; i++)
        if (links[i].getAttribute("href") == szFile)
            return;
    var link = document.createElement("link");
    link.rel = "stylesheet";
    link.type = "text/css";
    link.href = szFile;
    document.getElementsByTagName("head")[0].appendChild(link);
}
