<% response.sendRedirect(request.getContextPath() + "/mxportal/MxPortalFrames.jsp"); %>
