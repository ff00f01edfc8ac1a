// The one-stroke puzzle's rules and words, shared by start.html and index.html (and the node tests).
(function (Stroke) {
  var KEY = 'puzzle';

  // [how to play, cleared] for each language that SettingActivity offers.
  var WORDS = {
    en: ['From the circle, pass every open cell in one stroke.', 'Cleared!'],
    bg: ['От кръга минете през всяка свободна клетка с една линия.', 'Готово!'],
    cs: ['Z kruhu projděte jedním tahem všechna volná pole.', 'Hotovo!'],
    da: ['Gå fra cirklen gennem alle frie felter i ét strøg.', 'Klaret!'],
    de: ['Vom Kreis aus alle freien Felder in einem Zug durchlaufen.', 'Geschafft!'],
    el: ['Από τον κύκλο, περάστε από κάθε ελεύθερο κελί με μία γραμμή.', 'Τέλεια!'],
    es: ['Desde el círculo, recorre todas las casillas libres de un trazo.', '¡Resuelto!'],
    et: ['Alusta ringist ja läbi kõik vabad ruudud ühe joonega.', 'Valmis!'],
    fi: ['Kulje ympyrästä kaikkien vapaiden ruutujen läpi yhdellä vedolla.', 'Valmis!'],
    fr: ['Depuis le cercle, passez par toutes les cases libres d\'un seul trait.', 'Réussi !'],
    hu: ['A körből indulva egy vonallal járd be az összes szabad mezőt.', 'Kész!'],
    it: ['Dal cerchio, passa per tutte le caselle libere con un solo tratto.', 'Risolto!'],
    ja: ['丸から一筆で、すべての空いているマスを通りましょう。', 'クリア！'],
    lt: ['Nuo apskritimo viena linija pereikite visus laisvus langelius.', 'Įveikta!'],
    lv: ['No apļa ar vienu līniju izej cauri visām brīvajām rūtiņām.', 'Izdevās!'],
    nl: ['Ga vanaf de cirkel in één lijn door alle vrije vakjes.', 'Gelukt!'],
    pl: ['Od koła przejdź jedną linią przez wszystkie wolne pola.', 'Udało się!'],
    pt: ['A partir do círculo, passe por todas as casas livres num só traço.', 'Resolvido!'],
    ro: ['Din cerc, treci cu o singură linie prin toate căsuțele libere.', 'Rezolvat!'],
    ru: ['Из круга пройдите одной линией через все свободные клетки.', 'Готово!'],
    sk: ['Z kruhu prejdite jedným ťahom všetky voľné polia.', 'Hotovo!'],
    sv: ['Gå från cirkeln genom alla fria rutor i ett enda drag.', 'Klart!'],
    th: ['เริ่มจากวงกลม ลากเส้นเดียวผ่านทุกช่องว่าง', 'สำเร็จ!'],
    zh: ['从圆圈出发，一笔走过所有空格。', '完成！']
  };

  /** An empty locale means the browser's language; one with no words means English. */
  Stroke.words = function (locale) {
    var language = locale || (typeof navigator === 'object' && navigator.language) || '';
    return WORDS[language.slice(0, 2)] || WORDS.en;
  };

  /** Cells are numbered row by row on a p × p board; these are the ones side by side with cell. */
  function neighbours(p, cell) {
    var row = Math.floor(cell / p), column = cell % p, list = [];
    if (row > 0) list.push(cell - p);
    if (row < p - 1) list.push(cell + p);
    if (column > 0) list.push(cell - 1);
    if (column < p - 1) list.push(cell + 1);
    return list;
  }

  /**
   * A random path grown from a random cell until it is stuck, always to the free neighbour with
   * the fewest free onward neighbours (at random among ties), so that it covers most of the board.
   * The cells off the path are walls.
   */
  Stroke.newPuzzle = function (p) {
    var start = Math.floor(Math.random() * p * p), path = [start], used = {};
    used[start] = true;
    function free(cell) {
      return neighbours(p, cell).filter(function (next) { return !used[next]; });
    }
    for (var options = free(start); options.length > 0; options = free(path[path.length - 1])) {
      var fewest = Infinity, best = [];
      options.forEach(function (next) {
        var onward = free(next).length;
        if (onward < fewest) { fewest = onward; best = []; }
        if (onward === fewest) best.push(next);
      });
      var chosen = best[Math.floor(Math.random() * best.length)];
      used[chosen] = true;
      path.push(chosen);
    }
    var walls = [];
    for (var cell = 0; cell < p * p; cell++) if (!used[cell]) walls.push(cell);
    return { p: p, walls: walls, start: start, path: path };
  };

  /**
   * Extends the stroke to cell, or undoes its last step when cell is the one before its end.
   * A cell that is not beside the end, a wall or already on the stroke is refused (false).
   */
  Stroke.move = function (puzzle, stroke, cell) {
    if (stroke.length > 1 && cell === stroke[stroke.length - 2]) {
      stroke.pop();
      return true;
    }
    if (neighbours(puzzle.p, stroke[stroke.length - 1]).indexOf(cell) < 0 ||
        puzzle.walls.indexOf(cell) >= 0 || stroke.indexOf(cell) >= 0) return false;
    stroke.push(cell);
    return true;
  };

  /** The stroke covers every open cell. */
  Stroke.cleared = function (puzzle, stroke) {
    return stroke.length === puzzle.p * puzzle.p - puzzle.walls.length;
  };

  /**
   * The puzzle for a page's query: r=1 (reset) and a=1 (answer) take the stored one of that level,
   * anything else, or nothing stored, makes a new one; the result is stored.
   */
  Stroke.load = function (query, storage) {
    var p = Number(query.get('p')), stored = JSON.parse(storage.getItem(KEY));
    var again = query.get('r') === '1' || query.get('a') === '1';
    var puzzle = again && stored && stored.p === p ? stored : Stroke.newPuzzle(p);
    storage.setItem(KEY, JSON.stringify(puzzle));
    return puzzle;
  };
})(typeof module === 'object' ? module.exports : (window.Stroke = {}));
