// The menu bar that MxMenuView writes: MxMenuItem nodes, drawn as a bar of menus whose items drop
// down as lists of links when the menu's name is clicked.
function MxMenuItem(szLabel, szTitle, szUrl, szTarget, bBold, nType)
{
   this.label = szLabel;
   this.title = szTitle;
   this.url = szUrl;
   this.target = szTarget;
   this.bold = bBold;
   this.type = nType;
   this.nodes = [];
}
MxMenuItem.MENUTYPE_ITEM = 0;
MxMenuItem.MENUTYPE_SEPARATOR = 1;

var p_szMxMenuId = 'ID_MXMENU';
var p_nMxMenuLeftMargin = 0;
function MxMenuSetId(szId) { p_szMxMenuId = szId; }
function MxMenuSetLeftMargin(n) { p_nMxMenuLeftMargin = n; }

MxMenuItem.prototype.addNode = function(oItem) { this.nodes.push(oItem); };

MxMenuItem.prototype.toHtml = function(szId)
{
   var s = '';
   for (var i = 0; i < this.nodes.length; i++)
   {
      var n = this.nodes[i];
      var szLabel = n.bold ? '<b>' + n.label + '</b>' : n.label;
      if (n.type == MxMenuItem.MENUTYPE_SEPARATOR)
         s += '<li class="mxmenu-separator"></li>';
      else if (n.nodes.length > 0)
         s += '<li><a href="#" onclick="return p_MxMenuToggle(\'' + szId + '_' + i + '\')">' + szLabel + '</a>'
            + '<ul class="mxmenu" id="' + szId + '_' + i + '" style="display:none">' + n.toHtml(szId + '_' + i) + '</ul></li>';
      else
      {
         var szTarget = n.target;
         s += '<li><a href="' + (n.url ? n.url : '#') + '"' + (szTarget ? ' target="' + szTarget + '"' : '')
            + (n.title ? ' title="' + n.title + '"' : '') + '>' + szLabel + '</a></li>';
      }
   }
   return s;
};

MxMenuItem.prototype.displayNode = function(bVertical)
{
   document.write('<ul class="mxmenu-bar" id="' + p_szMxMenuId + '" style="margin-left:' + p_nMxMenuLeftMargin + 'px">'
                  + this.toHtml(p_szMxMenuId) + '</ul>');
};

function p_MxMenuToggle(szId)
{
   var e = document.getElementById(szId);
   if (e)
      e.style.display = (e.style.display == 'none') ? 'block' : 'none';
   return false;
}
