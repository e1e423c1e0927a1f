/*
 * Nine int constants, 0 through 8, implicitly public static final, naming option positions.
 */
package com.hp.mx.core.utilities.cimxml;

interface DataOptEnum {
 final int DeepInheritance = 0;
 final int LocalOnly =1;
 final int IncQuals =2;
 final int IncClassOrigin =3;
 final int TargetName =4;
 final int Keys  =5;
 final int MiscText1 =6;
 final int MiscText2 =7;
 final int FileText =8;
}
