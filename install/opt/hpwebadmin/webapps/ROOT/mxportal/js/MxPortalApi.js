// The portal's script API, callable from any page inside the frame: the portal's commands run in
// the hidden frame (MxPortalInner.jsp?cmd=...), whose answer calls back to redraw the panels.

function p_MxPortalTop() { return top; }

// The frame set's window (MxPortalFrames.jsp?inner), or null outside the portal
function p_MxPortalGetWindow()
{
   var t = p_MxPortalTop();
   var f = t.document.getElementById('ID_MXPORTAL_IFRAME');
   return f ? f.contentWindow : null;
}

// The workspace window's id, kept by the frame set's window (MxPortalRender's script block)
var szWorkspaceId = (p_MxPortalGetWindow() && p_MxPortalGetWindow().szWorkspaceId) || '';

function p_MxPortalCmd(szParams)
{
   var szUrl = '/mxportal/MxPortalInner.jsp?' + szParams;
   var t = p_MxPortalTop();
   var oHidden = t.frames['ID_MXPORTAL_HIDDEN'];  // MxPortal.xml's hidden-frame
   if (oHidden)
      oHidden.location.replace(szUrl);
   else
      t.location.assign('/mxportal/MxPortalFrames.jsp');
}

// Opens the action's page in the workspace; szParams are the page's URL parameters (e.g. select=<task id>).
// A tool's launch ('reset') starts its run anew.
function p_MxPortalStart(szActionId, szWinAction, szParams)
{
   p_MxPortalCmd('cmd=start&actionId=' + encodeURIComponent(szActionId) + '&winAction=' + szWinAction + '&params=' + encodeURIComponent(szParams));
}

function MxPortalActionStart(szActionId, szParams) { p_MxPortalStart(szActionId, 'open', szParams); }

function MxToolLaunch(szActionId) { p_MxPortalStart(szActionId, 'reset', ''); }

function MxPortalHome() { MxPortalActionStart('STARTUP_PAGE', ''); }

// A web-launch tool that the task wizard has run (MxAction.getScriptToLaunch): its action, by the
// tool's GUID, opens its launched page in the workspace in place of the wizard.
function MxPortalWorkspaceTransfer(szGuid) { MxPortalActionStart(szGuid, ''); }

function MxPortalWorkspaceCreateUrl(szTitle, szUrl)
{
   p_MxPortalCmd('cmd=startUrl&title=' + encodeURIComponent(szTitle) + '&actionId=' + encodeURIComponent(szUrl));
}

function MxPortalWorkspaceGetTitleHtml()
{
   var w = p_MxPortalGetWindow();
   var d = w ? w.frames['PANEL_1'] : null;
   var e = d ? d.document.getElementById('ID_PORTAL_TITLE') : null;
   return e ? e.innerHTML : '';
}

function MxPortalWindowAction(szWinId, szAction)
{
   p_MxPortalCmd('cmd=click&winId=' + encodeURIComponent(szWinId) + '&winAction=' + encodeURIComponent(szAction));
}

function p_MxPortalRefreshPanel(i)
{
   var w = p_MxPortalGetWindow();
   if (w && w.frames['PANEL_' + i])
      w.frames['PANEL_' + i].location.replace('/mxportal/MxPortalInner.jsp?panel=' + i);
}

function MxPortalRefreshLeftSide() { p_MxPortalRefreshPanel(0); }

function MxPortalRefreshRightSide() { p_MxPortalRefreshPanel(1); }

function MxPortalLogout() { p_MxPortalTop().location.assign('/mxportal/home/MxLogout.jsp'); }

// A page that cannot show inside the portal opens in a window (or frame) of its own.
function MxSnapOffInit(szSnapOff, szFrame)
{
   window.open('/mxportal/' + szSnapOff, szFrame ? szFrame : '_blank');
}

// The manage menu's frame name: the menu's links open in the workspace's frame.
var szMxMenuFrameName = null;
function setFrameName(s) { szMxMenuFrameName = s; }

// Resizing a window by its sizer row: the new height is sent as the window's resize command.
var p_oDrag = null;
function windowDragStart(oCell, szFrameId, e, nMin, nStep)
{
   var f = document.getElementById(szFrameId);
   p_oDrag = { frame: f, y: e.clientY, h: f ? f.offsetHeight : 0, min: nMin };
}

function windowDragMove(e, nMin)
{
   if (p_oDrag && p_oDrag.frame)
      p_oDrag.frame.style.height = Math.max(nMin, p_oDrag.h + e.clientY - p_oDrag.y) + 'px';
}

function windowDragEnd(oCell, szWinId)
{
   if (p_oDrag && p_oDrag.frame)
      p_MxPortalCmd('cmd=resize&winId=' + encodeURIComponent(szWinId) + '&size=' + p_oDrag.frame.offsetHeight);
   p_oDrag = null;
}

// The workspace's help (its help control's page, or the help mapper's)
function MxPortalOpenPageHelp(bReturnWindow)
{
   var w = p_MxPortalGetWindow();
   var oWin = window.open(w && w.szWorkspaceHelpUrl ? w.szWorkspaceHelpUrl : szWorkspaceHelpUrl, 'helpWindow',
                          'location=0, directories=0, status=0, menubar=0, toolbar=1, scrollbars=1, resizable=1');
   oWin.focus();
}
