/*
 * JSON text of script values: test scripts hand their arguments to
 * _browser.excute/include as script objects, read on the Java side as JSON.
 */
var JsonUtil = {
	encode : function(value) {
		if (value === null || value === undefined) {
			return "null";
		}
		if (value instanceof java.lang.Object) {
			value = String(value);
		}
		switch (typeof value) {
		case "string":
			return JsonUtil.quote(value);
		case "number":
			return isFinite(value) ? String(value) : "null";
		case "boolean":
			return String(value);
		case "function":
			return undefined;
		}
		var parts = [];
		if (Object.prototype.toString.call(value) == "[object Array]") {
			for ( var i = 0; i < value.length; i++) {
				var item = JsonUtil.encode(value[i]);
				parts.push(item === undefined ? "null" : item);
			}
			return "[" + parts.join(",") + "]";
		}
		for ( var key in value) {
			var member = JsonUtil.encode(value[key]);
			if (member !== undefined) {
				parts.push(JsonUtil.quote(key) + ":" + member);
			}
		}
		return "{" + parts.join(",") + "}";
	},

	quote : function(s) {
		return '"' + s.replace(/[\\"\u0000-\u001f]/g, function(c) {
			switch (c) {
			case '"':
				return '\\"';
			case '\\':
				return '\\\\';
			case '\n':
				return '\\n';
			case '\r':
				return '\\r';
			case '\t':
				return '\\t';
			}
			return '\\u' + ('000' + c.charCodeAt(0).toString(16)).slice(-4);
		}) + '"';
	}
};
