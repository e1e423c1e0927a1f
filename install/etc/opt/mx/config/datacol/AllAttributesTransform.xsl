<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the data collection attribute list (DC_attribute.xml) into the list of extended
     attributes that the SOAP API reads (AllAttributesSource.xml): for each attribute, its name
     and the repository table and column of its first cimtable. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes"/>
  <xsl:template match="/">
    <attributes>
      <xsl:for-each select="//attribute[cimtable]">
        <attribute>
          <attribute-name><xsl:value-of select="@attribName"/></attribute-name>
          <attribute-tablename><xsl:value-of select="cimtable[1]/@ctabName"/></attribute-tablename>
          <attribute-columnname><xsl:value-of select="cimtable[1]/@cimAttrib"/></attribute-columnname>
        </attribute>
      </xsl:for-each>
    </attributes>
  </xsl:template>
</xsl:stylesheet>
