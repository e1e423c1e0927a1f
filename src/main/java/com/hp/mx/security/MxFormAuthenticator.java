package com.hp.mx.security;

import java.io.IOException;

import org.apache.catalina.HttpRequest;
import org.apache.catalina.HttpResponse;
import org.apache.catalina.authenticator.FormAuthenticator;
import org.apache.catalina.deploy.LoginConfig;

/**
 * The portal's form sign-in: Catalina's, which hands the realm (MxOsAuthenticate) only the user
 * name and password, with the client's address handed on to the realm as well, so that its
 * sign-in entries and the user's address ranges see where the sign-in came from.
 */
public class MxFormAuthenticator extends FormAuthenticator
{
   public boolean authenticate(HttpRequest request, HttpResponse response, LoginConfig config) throws IOException
   {
      MxOsAuthenticate.formSignInAddress.set(request.getRequest().getRemoteAddr());
      try
      {
         return super.authenticate(request, response, config);
      }
      finally
      {
         MxOsAuthenticate.formSignInAddress.remove();
      }
   }
}
