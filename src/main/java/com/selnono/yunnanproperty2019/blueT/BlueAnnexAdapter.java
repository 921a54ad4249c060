package com.selnono.yunnanproperty2019.blueT;

class BlueAnnexAdapter {}
