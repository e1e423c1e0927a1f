package com.hp.mx.devtool.automation.developmentenvironment;

import java.awt.Container;

// empty lightweight container
class MyContainer extends Container {
}
