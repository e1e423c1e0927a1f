/*
 * Turns pixels gray by averaging red, green and blue and blending toward white by weight, keeping
 * alpha. A pixel equal to ignore passes unchanged.
 */
package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.image.RGBImageFilter;

class GrayFilter extends RGBImageFilter{
   protected double weight = 0.0;
   protected int ignore = -1;
   
   public GrayFilter(double w, int ig){
      weight = w;
      ignore = ig;
      canFilterIndexColorModel = true;
   }
   public GrayFilter(double w){
      this(w, 0);
   }
   public GrayFilter(){
      this(0.0, 0);
   }
   
   public int filterRGB(int x, int y, int rgb){
      if(rgb == ignore) return rgb;
      int r = (rgb >> 16) & 0xff;
      int g = (rgb >> 8) & 0xff;
      int b = (rgb >> 0) & 0xff;
      // For weight 0.5 and rgb 0xFF3060F0: the average is 128, and z = round(127.5 + 64) = 192,
      // giving 0xFFC0C0C0.
      int z = (int)Math.round(weight*255.0 + (1.0-weight)*(r+g+b)/3.0);
      return (rgb & 0xff000000) | (z << 16) | (z << 8) | (z << 0);
   }
}
