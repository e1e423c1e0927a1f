<% response.sendRedirect(request.getContextPath() + "/mxportal/"); %>
