<%-- The portal's banner (MxPortal.xml's banner page, included in the frame page): the banner
     links of the action files (menu path "hidden-banner"). --%>
<jsp:useBean id="actionMgr" class="com.hp.mx.portal.core.MxActionMgr" scope="session"/>
<div class="header-line"><% actionMgr.dumpBannerLinks(out); %></div>
