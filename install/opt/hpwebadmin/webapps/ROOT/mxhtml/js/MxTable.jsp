<%@ page contentType="text/javascript" %>
// Row selection of the tables an MxTableView writes. With bServer the selection is also sent to the
// table's url handler (FORM_URL_<table id>), counting rows on the page shown.

function MxTableGetWidth(szIdTable)
{
    return document.getElementById(szIdTable).offsetWidth;
}

function p_MxTableRows(szIdTable)
{
    var rows = [];
    var all = document.getElementById(szIdTable).rows;
    for (var i = 1; i < all.length; i++)
        rows.push(all[i]);
    return rows;
}

function p_MxTableMark(row, bSelected)
{
    row.className = bSelected ? "mxtable-sel-1" : "mxtable-sel-0";
    var imgs = row.getElementsByTagName("img");
    if (imgs.length > 0)
        imgs[0].src = imgs[0].src.replace(bSelected ? /_0\.gif$/ : /_1\.gif$/, bSelected ? "_1.gif" : "_0.gif");
}

function p_MxTableSend(szIdTable, szRow, bSelected)
{
    var szUrl = window["FORM_URL_" + szIdTable];
    szUrl += (szUrl.indexOf("?") < 0 ? "?" : "&") +
             "MxTableSelection=true&table=" + szIdTable + "&row=" + encodeURIComponent(szRow) + "&selected=" + bSelected;
    MxIframeLoad(szUrl);
}

function p_MxTableChanged(szFn)
{
    if (szFn != "" && typeof(window[szFn]) == "function")
        window[szFn]();
}

function p_MxTableOnClickSingle(obj, szFn, szIdTable, bServer)
{
    var rows = p_MxTableRows(szIdTable);
    for (var i = 0; i < rows.length; i++)
        p_MxTableMark(rows[i], rows[i] == obj);
    if (bServer)
        p_MxTableSend(szIdTable, "" + (obj.rowIndex - 1), true);
    p_MxTableChanged(szFn);
}

function p_MxTableOnClickMulti(obj, szFn, szIdTable, bServer)
{
    var bSelected = obj.className != "mxtable-sel-1";
    p_MxTableMark(obj, bSelected);
    if (bServer)
        p_MxTableSend(szIdTable, "" + (obj.rowIndex - 1), bSelected);
    p_MxTableChanged(szFn);
}

// Selects every row, or clears them all when every row is selected already.
function p_MxTableClickAll(szFn, szIdTable, bServer)
{
    var rows = p_MxTableRows(szIdTable);
    var bSelected = false;
    for (var i = 0; i < rows.length; i++)
        if (rows[i].className != "mxtable-sel-1")
            bSelected = true;
    for (var i = 0; i < rows.length; i++)
        p_MxTableMark(rows[i], bSelected);
    if (bServer)
        p_MxTableSend(szIdTable, "(-all-)", bSelected);
    p_MxTableChanged(szFn);
}
